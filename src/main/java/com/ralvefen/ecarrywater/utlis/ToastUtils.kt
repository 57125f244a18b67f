package com.ralvefen.ecarrywater.utlis

import android.text.TextUtils
import android.widget.Toast

import com.ralvefen.ecarrywater.WaterApplication

object ToastUtils {
    private  var toast: Toast? = null


     /**
      * The single cached Toast is reused so a new message replaces the shown one instead of
      * queueing; duration is honoured only when that Toast is first built, and values other than
      * LENGTH_SHORT or LENGTH_LONG build nothing.
      */
     fun showToast(info: String,duration:Int=Toast.LENGTH_SHORT) {
        if (TextUtils.isEmpty(info)) {
            return
        }
        if (toast == null) {
            when (duration) {
                Toast.LENGTH_SHORT->{
                    toast = Toast.makeText(WaterApplication.getApplication(), info, Toast.LENGTH_SHORT)
                }
                Toast.LENGTH_LONG->{
                    toast = Toast.makeText(WaterApplication.getApplication(), info, Toast.LENGTH_LONG)
                }
            }
        } else {
            toast!!.setText(info)
        }
        toast?.show()
    }

}
