package com.ralvefen.ecarrywater.utlis

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object KeepCompactUtil {

    /**
     * Opens the system screen that lets this app run in the background (battery optimisation
     * off); where the device has no such screen, the app's details screen.
     */
    fun daemonSet(context: Context) {
        val uri = Uri.parse("package:" + context.packageName)
        var intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, uri)
        // Some devices have no screen for this action, and starting it would throw
        // ActivityNotFoundException, so the details screen is used instead.
        if (intent.resolveActivity(context.packageManager) == null) {
            intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
        }
        context.startActivity(intent)
    }
}
