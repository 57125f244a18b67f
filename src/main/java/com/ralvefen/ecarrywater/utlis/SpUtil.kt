/*
 * Every read and write goes to one private preferences file reached through the application
 * reference, so it works only after attachBaseContext.
 */
package com.ralvefen.ecarrywater.utlis

import android.content.Context
import android.content.SharedPreferences
import com.ralvefen.ecarrywater.WaterApplication

/**
 * Key-value store in SharedPreferences; the type of the default (on read) or of the value (on
 * write) picks the preference type.
 */
object SpUtil {
    private fun sp(): SharedPreferences =
        WaterApplication.getApplication().getSharedPreferences("ecarry_water", Context.MODE_PRIVATE)

    @JvmStatic
    fun getData(key: String, default: Any): Any {
        val sp = sp()
        // Reading a key as another type than it was written with throws ClassCastException from
        // SharedPreferences.
        return when (default) {
            is Boolean -> sp.getBoolean(key, default)
            is Int -> sp.getInt(key, default)
            is Long -> sp.getLong(key, default)
            is Float -> sp.getFloat(key, default)
            else -> sp.getString(key, default.toString()) ?: default
        }
    }

    @JvmStatic
    fun putData(key: String, value: Any?) {
        val editor = sp().edit()
        // A null value goes to putString, which removes the key.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        // apply saves in the background; getData sees the new value at once.
        editor.apply()
    }
}
