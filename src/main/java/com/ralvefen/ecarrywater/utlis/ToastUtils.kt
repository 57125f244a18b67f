package com.ralvefen.ecarrywater.utlis

import android.text.TextUtils
import android.widget.Toast

import com.ralvefen.ecarrywater.WaterApplication

object ToastUtils {
    private  var toast: Toast? = null


     /**
      * The single cached Toast is reused so a new message replaces the shown one instead of
      * queueing; duration is honoured only when that Toast is first built, and values other than 0
      * or 1 build nothing.
      */
     fun showToast(info: String,duration:Int=0) {
        if (TextUtils.isEmpty(info)) {
            return
        }
        if (toast == null) {
            when (duration) {
                0->{
                    toast = Toast.makeText(WaterApplication.getApplication(), info, Toast.LENGTH_SHORT)
                }
                1->{
                    toast = Toast.makeText(WaterApplication.getApplication(), info, Toast.LENGTH_LONG)
                }
            }
        } else {
            toast!!.setText(info)
        }
        toast?.show()
    }

}
