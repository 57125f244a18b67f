/*
 * Tests the privacy-consent gate by driving launches through the ActivityThread's Instrumentation.
 * A first launch must open PrivacyActivity with its dialog showing. Exit must finish without
 * storing consent, and the policy link must open a browser view. Agree must store consent and
 * start LoginActivity; launching that intent must remove the PrivacyInstrumentation hook and
 * replay the held-back setup.
 */
package com.ralvefen.ecarrywater

import android.app.ActivityThread
import android.content.Intent
import android.widget.TextView
import com.ralvefen.ecarrywater.activity.LoginActivity
import com.ralvefen.ecarrywater.utlis.SpUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import privacy.PrivacyActivity
import privacy.PrivacyInstrumentation

@RunWith(RobolectricTestRunner::class)
class PrivacyGateTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs after every test, so Robolectric finishes its own Instrumentation and not a consent
     * hook a test left installed.
     */
    @After
    fun tearDown() = RunApp.restoreInstrumentation()

    private fun firstLaunch(): PrivacyActivity {
        // Providers go in before the launch, as ActivityThread would do, so the gate sees them on
        // the first launch.
        RunApp.installProviders()
        val activity = RunApp.launch(RunApp.launcherIntent())
        assertTrue(activity is PrivacyActivity)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        return activity as PrivacyActivity
    }

    private fun clickDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).performClick()

    @Test
    fun firstLaunchShowsTheDialogAndExitFinishes() {
        val activity = firstLaunch()
        clickDialog(R.id.btn_exit)
        assertTrue(activity.isFinishing)
        assertFalse(SpUtil.getData("privacy_agreement", false) as Boolean)
    }

    @Test
    fun policyLinkOpensTheBrowser() {
        firstLaunch()
        clickDialog(R.id.tv_privacy_confirm)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://www.privacy-site.example/privacy-policy.html", intent.dataString)
    }

    @Test
    fun agreeStoresConsentAndLoginLaunchReplaysTheHeldBackSetup() {
        firstLaunch()
        // Counts the WaterApplication log lines before agreeing, so the later check demands
        // exactly one more after the login launch.
        val onCreates = ShadowLog.getLogsForTag("WaterApplication").size
        clickDialog(R.id.btn_enter)
        assertTrue(SpUtil.getData("privacy_agreement", false) as Boolean)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra(PrivacyActivity.KEY_LAUNCH_FROM_PRIVACY, false))
        // Compares the flags for equality, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)

        assertTrue(RunApp.launch(intent) is LoginActivity)
        assertFalse(ActivityThread.currentActivityThread().instrumentation is PrivacyInstrumentation)
        assertEquals(onCreates + 1, ShadowLog.getLogsForTag("WaterApplication").size)
        // Order counts: the provider message with true must come before the one with false.
        assertEquals(listOf("call provider onCreate: true", "call provider onCreate: false"),
            ShadowLog.getLogsForTag("Instrumentation").map { it.msg })
    }

    @Test
    fun laterLaunchWithConsentOpensLoginWithoutHook() {
        // Clears any hook first, so the check below shows that attach installs none once consent
        // is stored.
        RunApp.restoreInstrumentation()
        SpUtil.putData("privacy_agreement", true)
        PrivacyInstrumentation.attach(app)
        assertFalse(ActivityThread.currentActivityThread().instrumentation is PrivacyInstrumentation)
        assertTrue(RunApp.launch(RunApp.launcherIntent()) is LoginActivity)
    }
}
