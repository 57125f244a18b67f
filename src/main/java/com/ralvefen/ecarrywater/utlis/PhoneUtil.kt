package com.ralvefen.ecarrywater.utlis

object PhoneUtil {

    /**
     * The phone of the last login, stored encoded as WATER_USER_NAME; empty when none.
     */
    fun getPhone(): String = AESUtil.decodeStr(SpUtil.getData("WATER_USER_NAME", "") as String) ?: ""

    /**
     * Masks the middle four digits of an 11-digit phone, e.g. 138****5678; other input is returned
     * as it is.
     */
    fun replaceStr(phone: String): String =
        if (phone.length == 11) phone.replaceRange(3, 7, "****") else phone

    /**
     * Eleven digits: a 1, then 3-9, then nine more; spaces and country prefixes are refused.
     */
    fun isMobile(phone: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(phone)
}
