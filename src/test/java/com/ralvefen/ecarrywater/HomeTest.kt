/*
 * Robolectric tests of the home screen and the web page its links open. setUp accepts the privacy
 * agreement, stores an encoded phone and launches the home screen; each test hands the
 * Instrumentation back afterwards. Clicks are checked through the intents Robolectric records, and
 * only some tests launch them.
 */
package com.ralvefen.ecarrywater

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.ralvefen.ecarrywater.activity.HomeActivity
import com.ralvefen.ecarrywater.activity.LoginActivity
import com.ralvefen.ecarrywater.activity.WebActivity
import com.ralvefen.ecarrywater.utlis.AESUtil
import com.ralvefen.ecarrywater.utlis.SpUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Proxy

/** The home screen and the web page its links open. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        SpUtil.putData("privacy_agreement", true)
        // Encoded the way the app stores it, so the screen can decode the phone.
        SpUtil.putData("WATER_USER_NAME", AESUtil.encodeStr("13812345678"))
        home = RunApp.launch(Intent(app, HomeActivity::class.java)) as HomeActivity
    }

    @After
    fun tearDown() = RunApp.restoreInstrumentation()

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    private fun back(activity: Activity) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    @Test
    fun showsTheMaskedPhoneAndSignOutClearsTheUser() {
        assertEquals("138****5678", home.findViewById<TextView>(R.id.tv_user_phone).text.toString())
        // Values for sign-out to clear; the id is stored unencoded since only its clearing is
        // checked.
        SpUtil.putData("WATER_USER_ID", "id")
        SpUtil.putData("WATER_USER_TYPE", 1)
        click(home, R.id.tv_exit_login)
        // Getting an empty string rather than the default x shows sign-out writes an empty id
        // instead of removing the key.
        assertEquals("", SpUtil.getData("WATER_USER_ID", "x"))
        // Likewise the type is set to 0, since the default 1 does not come back.
        assertEquals(0, SpUtil.getData("WATER_USER_TYPE", 1))
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
    }

    @Test
    fun backTwiceLeaves() {
        back(home)
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        back(home)
        assertTrue(home.isFinishing)
    }

    @Test
    fun orderLaunchesTheMiniProgramOfTheUserType() {
        click(home, R.id.ll_view_order) // the real SDK refuses: WeChat is not installed
        val sent = mutableListOf<String>()
        // A dynamic proxy implementing IWXAPI records the mini program user name of each sendReq
        // and returns false.
        val api = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            if (method.name == "sendReq") sent += ((args[0] as BaseReq) as WXLaunchMiniProgram.Req).userName
            false
        }
        // Replaces the activity's private mApi by reflection, so the field must keep that name.
        ReflectionHelpers.setField(home, "mApi", api)
        // The user type is read at each click and picks which mini program opens.
        SpUtil.putData("WATER_USER_TYPE", 1)
        click(home, R.id.ll_view_order)
        SpUtil.putData("WATER_USER_TYPE", 2)
        click(home, R.id.ll_view_order)
        // Only two entries: the first click went to the real API before the proxy was set.
        assertEquals(listOf("YOUR_MINI_PROGRAM_ID_1", "YOUR_MINI_PROGRAM_ID_2"), sent)
    }

    @Test
    fun batteryOpensTheBackgroundSettingOrTheAppDetails() {
        // Nothing resolves the battery optimisation intent yet, so the app details screen opens.
        click(home, R.id.rl_view_battery)
        var intent = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:" + app.packageName, intent.dataString)

        // Registers an activity for the exact intent KeepCompactUtil builds, so resolveActivity
        // now finds it.
        val settings = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "S" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, intent.data), settings)
        click(home, R.id.rl_view_battery)
        intent = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, intent.action)
        assertEquals("package:" + app.packageName, intent.dataString)
    }

    @Test
    fun privacyLinksOpenTheWebPageWhereBackWalksTheHistory() {
        click(home, R.id.tv_privacy)
        val intent = shadowOf(app).nextStartedActivity
        // The privacy link passes its address as the WEB_URL extra.
        val url = intent.getStringExtra("WEB_URL")
        assertEquals("http://www.app-vendor.example/privacy-policy.html", url)
        val web = RunApp.launch(intent)
        val webView = shadowOf(web.findViewById<WebView>(R.id.webview))
        assertEquals(url, webView.lastLoadedUrl)
        // Two history entries let the web view go back, so the first press steps back instead of
        // closing.
        webView.pushEntryToHistory(url)
        webView.pushEntryToHistory("http://www.app-vendor.example/next.html")
        back(web)
        assertEquals(1, webView.goBackInvocations)
        assertFalse(web.isFinishing)
        // One goBack leaves nothing to go back to, so this press finishes the screen.
        back(web)
        assertTrue(web.isFinishing)

        // The login screen's link carries a different address from the home screen's.
        val login = RunApp.launch(RunApp.launcherIntent())
        click(login, R.id.tv_user)
        assertEquals("http://www.policy-host.example/privacy-policy.html",
            shadowOf(app).nextStartedActivity.getStringExtra("WEB_URL"))
        // Without a WEB_URL extra the web view loads nothing.
        val blank = RunApp.launch(Intent(app, WebActivity::class.java))
        assertNull(shadowOf(blank.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }
}
