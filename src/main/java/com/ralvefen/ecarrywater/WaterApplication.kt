/*
 * Keeps a process-wide reference to the application, set in attachBaseContext before the privacy
 * instrumentation is installed, so code without a Context can reach it.
 */
package com.ralvefen.ecarrywater

import android.app.Application
import android.content.Context
import com.ralvefen.ecarrywater.utlis.LogUtil
import privacy.PrivacyInstrumentation

class WaterApplication : Application() {

    companion object {
        private lateinit var application: WaterApplication

        /**
         * Throws if read before attachBaseContext has run.
         */
        fun getApplication(): WaterApplication = application
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        application = this
        // Until the privacy agreement is stored, onCreate is held back by the instrumentation.
        PrivacyInstrumentation.attach(this)
    }

    override fun onCreate() {
        super.onCreate()
        LogUtil.e(WaterApplication::class.java, "onCreate")
    }
}
