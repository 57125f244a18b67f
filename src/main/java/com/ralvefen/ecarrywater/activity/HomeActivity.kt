/*
 * Home screen for a logged-in user. It shows the stored phone number and routes taps to the
 * usage-guide video screen, a WeChat mini program, battery and background settings through
 * KeepCompactUtil, and a privacy-policy web page. The WeChat API handle is created in initData and
 * re-created on demand if it is absent. Signing out overwrites the stored user values and returns
 * to LoginActivity. Leaving with the back key takes two presses within two seconds.
 */
package com.ralvefen.ecarrywater.activity

import android.content.Intent
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvefen.ecarrywater.R
import com.ralvefen.ecarrywater.contract.HomeActyContract
import com.ralvefen.ecarrywater.presenter.HomeActyPresenter
import com.ralvefen.ecarrywater.utlis.KeepCompactUtil
import com.ralvefen.ecarrywater.utlis.PhoneUtil
import com.ralvefen.ecarrywater.utlis.SpUtil
import com.ralvefen.ecarrywater.utlis.ToastUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

class HomeActivity : MVPBaseActivity<HomeActyPresenter>(), HomeActyContract.View {
    private lateinit var mTvExitLogin: TextView
    private lateinit var mTvUserPhone: TextView
    private lateinit var mRlViewSetting: RelativeLayout
    private lateinit var mRlViewBattery: RelativeLayout
    private lateinit var mLlViewOrder: LinearLayout
    private lateinit var mTvPrivacy: TextView

    //退出应用所需要的的第一次时间
    private var firstTime: Long = 0
    private var mApi: IWXAPI? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun createPresenter(): HomeActyPresenter {
        return HomeActyPresenter(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun initView() {
        mTvExitLogin = findViewById(R.id.tv_exit_login)
        mTvUserPhone = findViewById(R.id.tv_user_phone)
        mRlViewSetting = findViewById(R.id.rl_view_setting)
        mRlViewBattery = findViewById(R.id.rl_view_battery)
        mLlViewOrder = findViewById(R.id.ll_view_order)
        mTvPrivacy = findViewById(R.id.tv_privacy)
    }

    override fun initData() {
        // The phone number is passed through PhoneUtil.replaceStr before it is shown.
        mTvUserPhone.text = PhoneUtil.replaceStr(PhoneUtil.getPhone())
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
    }

    override fun initListener() {
        mTvExitLogin.setOnClickListener {
            //登出
            signOutLogin()
        }
        mRlViewSetting.setOnClickListener {
            //功能使用指引
            startActy(PlayVideoActivity::class.java)
        }
        mLlViewOrder.setOnClickListener {
            //跳转到微信小程序
            startWxSmallId()
        }
        mRlViewBattery.setOnClickListener {
            //后台电池管理
            startBatterySetting()
        }
        mTvPrivacy.setOnClickListener {
            //隐私政策
            startWebActy()
        }
    }

    private fun startWebActy() {
        val intent = Intent(this, WebActivity::class.java)
        // WebActivity receives the page address under the WEB_URL extra.
        intent.putExtra("WEB_URL", "http://www.app-vendor.example/privacy-policy.html")
        startActivity(intent)
    }

    private fun startBatterySetting() {
        KeepCompactUtil.daemonSet(this)
    }

    private fun startWxSmallId() {
        // The user type defaults to 1 when nothing is stored. Type 1 opens the first mini program,
        // and any other value, such as the 0 written by signOutLogin, opens the second.
        val userType = SpUtil.getData("WATER_USER_TYPE", 1) as Int
        val req = WXLaunchMiniProgram.Req()
        req.userName =
            if (userType == 1) "YOUR_MINI_PROGRAM_ID_1" else "YOUR_MINI_PROGRAM_ID_2"
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        if (mApi == null) {
            mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        }
        mApi!!.sendReq(req) // 拉起小程序页面
    }

    private fun signOutLogin() {
        // Overwrites the stored id and sets the type to 0, then ends the analytics profile. It
        // finishes this screen so that the back key does not return to it.
        SpUtil.putData("WATER_USER_ID", "")
        SpUtil.putData("WATER_USER_TYPE", 0)
        MobclickAgent.onProfileSignOff()
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // firstTime starts at 0, so the first back press always shows the toast. A second press
        // 1500 ms later reaches the default handling, while one 2500 ms later shows the toast
        // again and restarts the window. Other keys go straight to the default handling.
        val secondTime = System.currentTimeMillis()
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (secondTime - firstTime < 2000) {
                return super.onKeyDown(keyCode, event)
            } else {
                ToastUtils.showToast("再按一次返回键退出")
                firstTime = System.currentTimeMillis()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
