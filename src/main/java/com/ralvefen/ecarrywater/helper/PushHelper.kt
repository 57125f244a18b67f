/*
 * Binds this device's push alias to the stored user id, decoding it first; the push SDK reports
 * the outcome to a callback that only logs it.
 */
package com.ralvefen.ecarrywater.helper

import com.ralvefen.ecarrywater.WaterApplication
import com.ralvefen.ecarrywater.utlis.AESUtil
import com.ralvefen.ecarrywater.utlis.LogUtil
import com.ralvefen.ecarrywater.utlis.SpUtil
import com.umeng.message.PushAgent

object PushHelper {

    /**
     * Binds the stored (decoded) user id as the push alias.
     */
    fun bindAlias() {
        val userId = AESUtil.decodeStr(SpUtil.getData("WATER_USER_ID", "") as String)
        PushAgent.getInstance(WaterApplication.getApplication())
            .addAlias(userId, "ecarryWater_alias") { isSuccess, message ->
                LogUtil.e(PushHelper::class.java, "bindAlias $isSuccess $message")
            }
    }
}
