/*
 * Plays one fixed tutorial video under a standard controller. initData adds the overlay
 * components, attaches the controller and starts playback. onPause pauses the player, onResume
 * resumes it, and onDestroy releases it. The back icon finishes the screen, and the text link
 * opens DetailImgActivity.
 */
package com.ralvefen.ecarrywater.activity

import android.widget.ImageView
import android.widget.TextView
import com.ralvefen.ecarrywater.R
import com.ralvefen.ecarrywater.view.PlayControlView
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videoplayer.player.VideoView

/**
 *
 *  语音操作视频播放
 */
class PlayVideoActivity : BaseActivity() {
    private lateinit var mVideoView: VideoView
    private lateinit var mIvBack: ImageView
    private lateinit var mTvImg: TextView
    val SEAMLESS = "seamless"

    override fun getLayoutId(): Int = R.layout.activity_play_video

    override fun initView() {
        mVideoView = findViewById(R.id.player)
        mIvBack = findViewById(R.id.iv_back)
        mTvImg = findViewById(R.id.tv_img)

    }

    override fun onResume() {
        super.onResume()
        mVideoView.resume()
    }

    override fun initListener() {
        super.initListener()
        mTvImg.setOnClickListener {
            startActy(DetailImgActivity::class.java)
        }
        mIvBack.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        val controller = StandardVideoController(this)
        // Turns off orientation-driven rotation of the player.
        controller.setEnableOrientation(false)

        val prepareView = PrepareView(this) //准备播放界面
        // Tapping the prepare overlay starts playback.
        prepareView.setClickStart()
        // Components are layered in the order they are added, with the gesture layer added last.
        controller.addControlComponent(prepareView)
        controller.addControlComponent(CompleteView(this)) //自动完成播放界面
        controller.addControlComponent(ErrorView(this)) //错误界面
        controller.addControlComponent(TitleView(this)) //标题栏
        val control = PlayControlView(this)
        control.setFullScreen(false)
        controller.addControlComponent(control) //底部播放控制栏
        controller.addControlComponent(GestureView(this)) //手势控制
        //设置是否可快进
        controller.setCanChangePosition(true)
        mVideoView.setVideoController(controller)
        mVideoView.setUrl("https://img.video-host.example/video/voice-assistant-tutorial.mp4") //设置视频地址
        mVideoView.start() //开始播放，不调用则不自动播放
    }

    override fun onPause() {
        super.onPause()
        mVideoView.pause()
        // The player is released on pause only while it is still preparing. In any other state it
        // stays paused and onResume resumes it.
        if (mVideoView.getCurrentPlayState() == VideoView.STATE_PREPARING) {
            mVideoView.release()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player even if onPause already released it during preparing.
        mVideoView.release()
    }

    override fun onBackPressed() {
        // The player handles Back first; if it consumes the event, the activity stays open.
        if (mVideoView.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }
}
