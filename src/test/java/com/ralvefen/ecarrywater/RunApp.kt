package com.ralvefen.ecarrywater

import android.app.Activity
import android.app.ActivityThread
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import privacy.WubaFileProvider
import java.io.File

/**
 * The start: Robolectric creates WaterApplication from the manifest; this launches the manifest's
 * launcher as Android's ActivityThread does, prints the screen and saves target/screen.png.
 * Run it with `mvn -q test -Dtest=RunApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {

    companion object {
        /** The launcher intent of the manifest. */
        fun launcherIntent(): Intent {
            val app = RuntimeEnvironment.getApplication()
            // This is null when the manifest declares no launcher activity, and the assertion then
            // fails at once.
            return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        }

        /**
         * Installs the manifest's content provider, as ActivityThread does between
         * attachBaseContext and Application.onCreate; Robolectric leaves this out.
         */
        fun installProviders() {
            val info = RuntimeEnvironment.getApplication().packageManager.resolveContentProvider(
                "com.ralvefen.ecarrywater.fileprovider", PackageManager.GET_META_DATA)!!
            Robolectric.buildContentProvider(WubaFileProvider::class.java).create(info)
        }

        /**
         * Creates the activity through the ActivityThread's Instrumentation (where the consent
         * gate hooks in) and drives it to the resumed state.
         */
        fun launch(intent: Intent): Activity {
            val activity = ActivityThread.currentActivityThread().instrumentation
                .newActivity(Activity::class.java.classLoader, intent.component!!.className, intent)
            ActivityController.of(activity, intent).setup()
            // Runs work posted during setup before the caller inspects the activity.
            shadowOf(Looper.getMainLooper()).idle()
            return activity
        }

        /**
         * Host teardown: Robolectric finishes the ActivityThread's Instrumentation after a run, so
         * a consent hook still installed is swapped back for Robolectric's own first.
         */
        fun restoreInstrumentation() {
            ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
                InstrumentationRegistry.getInstrumentation())
        }

        /**
         * Visible, non-blank texts in depth-first order; anything under a hidden view is skipped.
         */
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }

    @After
    fun tearDown() = restoreInstrumentation()

    @Test
    fun run() {
        installProviders()
        val activity = launch(launcherIntent())
        // A latest dialog that is already dismissed counts as none.
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("Activity: " + activity.javaClass.name)
        texts(activity.window.decorView).forEach { println("  $it") }
        if (dialog != null) {
            println("Dialog: " + dialog.javaClass.name)
            texts(dialog.window!!.decorView).forEach { println("  $it") }
        }
        val root = activity.window.decorView
        // createBitmap throws for a zero width or height, so the launch must already have laid the
        // decor view out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog?.window?.decorView?.let {
            // Centres the dialog: a 1080x1920 screen and a 900x600 dialog give an offset of (90,
            // 660).
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
        }
        // The path is relative to the working directory, and the target folder must exist or
        // opening the stream fails.
        val file = File("target/screen.png")
        // PNG is lossless, so the quality of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to " + file.absolutePath)
    }
}
