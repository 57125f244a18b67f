/*
 * Checks the device manufacturer against two names, ignoring case.
 */
package com.ralvefen.ecarrywater.utlis

import android.os.Build

object RomUtil {
    fun isVivo(): Boolean = Build.MANUFACTURER.equals("vivo", ignoreCase = true)

    fun isOppo(): Boolean = Build.MANUFACTURER.equals("oppo", ignoreCase = true)
}
