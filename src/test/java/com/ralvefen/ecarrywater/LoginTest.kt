/*
 * Robolectric tests of the login screen against a MockWebServer on the port of the api_base_url
 * resource, so the app's own Retrofit client reaches it. Replies come from other threads, so tests
 * wait on the server or poll while idling the main looper.
 */
package com.ralvefen.ecarrywater

import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import com.ralvefen.ecarrywater.activity.HomeActivity
import com.ralvefen.ecarrywater.activity.LoginActivity
import com.ralvefen.ecarrywater.utlis.AESUtil
import com.ralvefen.ecarrywater.utlis.SpUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import androidx.test.platform.app.InstrumentationRegistry
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.json.JSONObject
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
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The login screen against the API, served on the configured port by MockWebServer. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private lateinit var login: LoginActivity

    @Before
    fun setUp() {
        // Only the port comes from the resource, so its host must point at this machine.
        server.start(HttpUrl.get(app.getString(R.string.api_base_url)).port())
        SpUtil.putData("privacy_agreement", true)
        // With no user stored the launcher opens the login screen, so the cast holds.
        login = RunApp.launch(RunApp.launcherIntent()) as LoginActivity
    }

    @After
    fun tearDown() {
        server.shutdown()
        RunApp.restoreInstrumentation()
    }

    private fun view(id: Int): TextView = login.findViewById(id)

    /** Fills the form, taps login and returns the toast it leads to, or null when none comes. */
    private fun tapLogin(code: String = "123456", agree: Boolean = true, phone: String = "13800138000"): String? {
        view(R.id.et_phone).text = phone
        view(R.id.et_code).text = code
        login.findViewById<CheckBox>(R.id.cb_agree).isChecked = agree
        // Counting toasts before the click lets a repeated message still count as new.
        val toasts = shadowOf(app).shownToasts.size
        view(R.id.tv_login).performClick()
        // Up to 100 checks 30 ms apart, about 3 s; idling the main looper between them runs what
        // the reply posts.
        repeat(100) {
            if (shadowOf(app).shownToasts.size > toasts || shadowOf(app).peekNextStartedActivity() != null) {
                // A started activity with no new toast returns null, which is how a successful
                // login shows.
                return ShadowToast.getTextOfLatestToast().takeIf { shadowOf(app).shownToasts.size > toasts }
            }
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return null
    }

    @Test
    fun codeRequestChecksThePhonePostsItAndCountsDown() {
        val send = view(R.id.send_code)
        view(R.id.et_phone).text = "1380013800"
        send.performClick()
        assertEquals("请您输入11位手机号码！", ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.requestCount)

        server.enqueue(MockResponse().setBody("""{"code":20000}"""))
        view(R.id.et_phone).text = "13800138000"
        send.performClick()
        // The countdown starts at 60 with the button disabled, without waiting for the reply.
        assertEquals("重新获取(60s)", send.text.toString())
        assertFalse(send.isEnabled)
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/api/sms/code", request.path)
        val body = JSONObject(request.body.readUtf8())
        assertEquals("13800138000", body.getString("mobile"))
        // sendType is sent as the string "1", so get rather than getInt is compared.
        assertEquals("1", body.get("sendType"))

        // The timer runs on Robolectric's fake clock: after 30 s, (30,000 + 999) / 1000 = 30 is
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals("重新获取(30s)", send.text.toString())
        // 31 s more passes the 60 s end, so the normal text returns and the button is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals("获取验证码", send.text.toString())
        assertTrue(send.isEnabled)
    }

    @Test
    fun acceptedLoginStoresTheEncodedUserAndOpensHome() {
        server.enqueue(MockResponse().setBody(
            """{"code":20000,"data":{"emp":{"userId":"u7","empMobile":"13800138000","empPosition":2}}}"""))
        assertNull(tapLogin())
        val body = JSONObject(server.takeRequest().body.readUtf8())
        assertEquals("123456", body.getString("smsCode"))
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
        val storedId = SpUtil.getData("WATER_USER_ID", "") as String
        // Differing from the plain id yet decoding back to it shows the id is stored encoded.
        assertFalse(storedId == "u7")
        assertEquals("u7", AESUtil.decodeStr(storedId))
        assertEquals("13800138000", AESUtil.decodeStr(SpUtil.getData("WATER_USER_NAME", "") as String))
        assertEquals(2, SpUtil.getData("WATER_USER_TYPE", 0))
        assertTrue(SpUtil.getData("WATER_LOGIN_AGREE", false) as Boolean)
        // The push alias is bound to the user id and the analytics profile to the phone.
        assertEquals("u7", PushAgent.getInstance(app).alias)
        assertEquals("13800138000", MobclickAgent.profile)

        // the next launch skips login
        val again = RunApp.launch(RunApp.launcherIntent())
        // A stored user makes the launcher screen finish at once and open home.
        assertTrue(again.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusedOrFailedLoginToastsAndStaysOnLogin() {
        server.enqueue(MockResponse().setBody("""{"code":40002,"message":"验证码错误，请重新输入"}"""))
        assertEquals("验证码错误，请重新输入", tapLogin())
        server.enqueue(MockResponse().setBody("""{"code":20000,"data":{"emp":null}}"""))
        // A success code without emp is still refused, with the app's own message.
        assertEquals("用户名或密码错误，请您重新输入！", tapLogin())
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        assertEquals("网络异常，请你稍后重试！", tapLogin())
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("", SpUtil.getData("WATER_USER_ID", ""))
    }

    @Test
    fun invalidInputIsRefusedBeforeAnyRequest() {
        // Each case breaks one field and keeps the others valid, so each message belongs to one
        // check.
        assertEquals("请您输入11位手机号码！", tapLogin(phone = "1380013800"))
        assertEquals("请您输入正确的验证码！", tapLogin(code = "12345"))
        assertEquals("请您勾选同意用户协议与隐私政策！", tapLogin(agree = false))
        assertEquals(0, server.requestCount)
    }

    @Test
    fun replyAfterTheScreenIsDestroyedIsDropped() {
        // The body is delayed 300 ms so the screen can be destroyed while the reply is on its way.
        server.enqueue(MockResponse().setBody("""{"code":40002,"message":"late"}""").setBodyDelay(300, TimeUnit.MILLISECONDS))
        view(R.id.et_phone).text = "13800138000"
        view(R.id.et_code).text = "123456"
        login.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        view(R.id.tv_login).performClick()
        server.takeRequest(5, TimeUnit.SECONDS)!!
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(login)
        // 800 ms is well past the delay, so a reply still delivered would have shown its toast by
        // now.
        Thread.sleep(800)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
