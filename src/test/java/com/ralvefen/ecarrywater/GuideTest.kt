/*
 * Robolectric tests of the video guide and the brand settings guide it links to. Each test stores
 * the privacy agreement as accepted before launching and calls RunApp.restoreInstrumentation
 * afterwards; brands are faked through ShadowBuild.
 */
package com.ralvefen.ecarrywater

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.ralvefen.ecarrywater.activity.DetailImgActivity
import com.ralvefen.ecarrywater.activity.PlayVideoActivity
import com.ralvefen.ecarrywater.utlis.SpUtil
import com.ralvefen.ecarrywater.view.PlayControlView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import xyz.doikki.videoplayer.player.VideoView

/** The video guide and the per-brand phone settings guide. */
@RunWith(RobolectricTestRunner::class)
class GuideTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = SpUtil.putData("privacy_agreement", true)

    @After
    fun tearDown() = RunApp.restoreInstrumentation()

    /**
     * Finds the bar by type, depth-first, returning the first PlayControlView or null when the
     * tree has none.
     */
    private fun controlView(view: View): PlayControlView? = view as? PlayControlView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { controlView(group.getChildAt(it)) } }

    @Test
    fun videoGuidePlaysWithTheControlBarAndOpensTheBrandGuide() {
        // Robolectric's media player plays only what it is told about
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://img.video-host.example/video/voice-assistant-tutorial.mp4"),
            ShadowMediaPlayer.MediaInfo(60000, 0))
        // MediaInfo(60000, 0) gives a 60,000 ms duration and no preparation delay; the player is
        // playing right after launch.
        val video = RunApp.launch(Intent(app, PlayVideoActivity::class.java))
        val player = video.findViewById<VideoView>(R.id.player)
        assertEquals(VideoView.STATE_PLAYING, player.currentPlayState)
        val fullScreen = controlView(player)!!.findViewById<View>(xyz.doikki.videocontroller.R.id.fullscreen)
        assertEquals(View.GONE, fullScreen.visibility)

        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // Pausing and resuming the activity must pause and resume the player too.
        instrumentation.callActivityOnPause(video)
        assertEquals(VideoView.STATE_PAUSED, player.currentPlayState)
        instrumentation.callActivityOnResume(video)
        assertEquals(VideoView.STATE_PLAYING, player.currentPlayState)

        // The image link only starts the brand guide activity; its intent is checked, not
        // launched.
        video.findViewById<View>(R.id.tv_img).performClick()
        assertEquals(DetailImgActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Down and up are both sent because Activity handles back on the key release.
        video.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        video.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(video.isFinishing)
        instrumentation.callActivityOnDestroy(video)
        assertEquals(VideoView.STATE_IDLE, player.currentPlayState)
    }

    @Test
    fun brandGuideShowsTheLayoutAndTitleOfTheBrand() {
        val guides = listOf(R.id.ll_xiaomi, R.id.ll_huawei, R.id.ll_vivo, R.id.ll_oppo)
        // The last case, a brand with no guide of its own, expects the generic title with the
        // container of the second case.
        for ((brand, guide, title) in listOf(
            Triple("Xiaomi", R.id.ll_xiaomi, "小米手机设置"), Triple("HUAWEI", R.id.ll_huawei, "华为手机设置"),
            Triple("vivo", R.id.ll_vivo, "VIVO手机设置"), Triple("OPPO", R.id.ll_oppo, "OPPO手机设置"),
            Triple("samsung", R.id.ll_huawei, "安卓通用版本手机设置"))) {
            // Both fields are set because BrandCheckUtil reads BRAND and RomUtil reads
            // MANUFACTURER.
            ShadowBuild.setBrand(brand)
            ShadowBuild.setManufacturer(brand)
            val detail = RunApp.launch(Intent(app, DetailImgActivity::class.java))
            assertEquals(title, detail.findViewById<TextView>(R.id.tv_title).text.toString())
            // Comparing the visible containers with a one-item list checks that the right guide
            // shows and no other.
            assertEquals(listOf(guide), guides.filter { detail.findViewById<View>(it).visibility == View.VISIBLE })
            // The back arrow finishes the guide; each brand gets a freshly launched activity.
            detail.findViewById<View>(R.id.iv_back).performClick()
            assertTrue(detail.isFinishing)
        }
    }

    @Test
    fun eachStepFoldsOnItsOwn() {
        ShadowBuild.setBrand("Xiaomi")
        val guide = RunApp.launch(Intent(app, DetailImgActivity::class.java)).findViewById<View>(R.id.ll_xiaomi)
        // Ids are looked up by name, e.g. ll_step0 to ll_step3, since they are built from the step
        // number.
        fun state(step: Int): Pair<Int, Int> {
            val body = guide.findViewById<View>(app.resources.getIdentifier("ll_step$step", "id", app.packageName))
            val icon = guide.findViewById<ImageView>(app.resources.getIdentifier("iv_step$step", "id", app.packageName))
            return body.visibility to shadowOf(icon.drawable).createdFromResId
        }
        fun tap(step: Int) = guide.findViewById<View>(app.resources.getIdentifier("rl_title$step", "id", app.packageName)).performClick()
        // A folded step shows open_icon, an open one close_icon.
        val folded = View.GONE to R.mipmap.open_icon
        val open = View.VISIBLE to R.mipmap.close_icon
        assertEquals(List(4) { folded }, (0..3).map { state(it) })
        tap(0)
        tap(2)
        // Opening steps 0 and 2 leaves 1 and 3 folded, so opening one step does not close the
        // others.
        assertEquals(listOf(open, folded, open, folded), (0..3).map { state(it) })
        tap(0)
        // A second tap folds step 0 alone; step 2 stays open.
        assertEquals(listOf(folded, folded, open, folded), (0..3).map { state(it) })
    }
}
