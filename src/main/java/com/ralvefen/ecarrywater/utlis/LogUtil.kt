/*
 * Logs at error level under the class's simple name as tag.
 */
package com.ralvefen.ecarrywater.utlis

import android.util.Log

object LogUtil {
    fun e(clazz: Class<*>, msg: String) {
        Log.e(clazz.simpleName, msg)
    }
}
