package com.ralvefen.ecarrywater.utlis

import android.os.Build

/**
 * Matches on Build.BRAND, ignoring case; RomUtil checks MANUFACTURER instead.
 */
object BrandCheckUtil {

    /**
     * 16 for Xiaomi (and Redmi), 17 for Huawei (and Honor), 0 for any other brand.
     */
    fun checkDevice(): Int = when (Build.BRAND.lowercase()) {
        "xiaomi", "redmi" -> 16
        "huawei", "honor" -> 17
        else -> 0
    }
}
