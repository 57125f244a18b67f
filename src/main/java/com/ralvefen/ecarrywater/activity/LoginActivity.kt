/*
 * Runs sign-in with a phone number and an SMS code. initData first restores saved values: the
 * phone number, the agreement checkbox, and a stored user id, which sends the user straight to
 * home. The send-code button checks the number, starts a 60-second countdown and asks the
 * presenter for a code. The login button checks the phone, the code and the agreement before
 * calling the presenter. The presenter reads the input back through getPhone and getSmsCode and
 * answers with loginSuccess or loginError. startToHome decodes the stored user id and name,
 * registers them for push, analytics and crash reports, opens HomeActivity and finishes.
 */
package com.ralvefen.ecarrywater.activity

import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvefen.ecarrywater.R
import com.ralvefen.ecarrywater.contract.LoginActyContract
import com.ralvefen.ecarrywater.helper.PushHelper
import com.ralvefen.ecarrywater.presenter.LoginActyPresenter
import com.ralvefen.ecarrywater.utlis.AESUtil
import com.ralvefen.ecarrywater.utlis.PhoneUtil
import com.ralvefen.ecarrywater.utlis.SpUtil
import com.ralvefen.ecarrywater.utlis.ToastUtils
import com.ralvefen.ecarrywater.view.CountDownTextView
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import java.util.concurrent.TimeUnit

/**
 * 登录界面
 */
class LoginActivity : MVPBaseActivity<LoginActyPresenter>(), LoginActyContract.View {

    private lateinit var mCbAgree: CheckBox
    private lateinit var mEtPhone: EditText
    private lateinit var mEtCode: EditText
    private lateinit var mCountDownTextView: CountDownTextView
    private lateinit var mTvLogin: TextView
    private lateinit var mTvUser: TextView
    private lateinit var mTvPrivacyZc: TextView
    /**
     * Called from MVPBaseActivity.initPresenter; passing this activity as the View is what lets
     * the presenter call getPhone, getSmsCode, loginSuccess and loginError.
     */
    override fun createPresenter(): LoginActyPresenter = LoginActyPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initView() {
        mEtPhone = findViewById(R.id.et_phone)
        mEtCode = findViewById(R.id.et_code)
        mCountDownTextView = findViewById(R.id.send_code)
        mTvLogin = findViewById(R.id.tv_login)
        mTvUser = findViewById(R.id.tv_user)
        mTvPrivacyZc = findViewById(R.id.tv_privacy_zc)
        mCbAgree = findViewById(R.id.cb_agree)
        // Underlined so it reads as a link; the click listener opens the policy page in
        // WebActivity.
        mTvUser.text = Html.fromHtml("<u>《用户协议与隐私政策》</u>")
    }

    override fun initData() {
        //已经同意了协议就开始初始化
        if(hasAgreedAgreement()){
            // Push start depends on the privacy_agreement key, which is a different key from
            // WATER_LOGIN_AGREE, the one verifyInput writes.
            PushAgent.getInstance(this).onAppStart() //推送启动
        }

        mEtPhone.setText(PhoneUtil.getPhone())
        // A non-empty stored id is taken as an existing login, so the code step is skipped.
        val userId = SpUtil.getData("WATER_USER_ID", "") as String
        if (!TextUtils.isEmpty(userId)) {
            startToHome()
        }
        // Defaults to false, so the first visit shows the box unchecked; the icon uses the same
        // mapping as the change listener.
        val agree = SpUtil.getData("WATER_LOGIN_AGREE", false) as Boolean
        mCbAgree.isChecked = agree //更新选中状态
        mCbAgree.background = ContextCompat.getDrawable(
            this,
            if (agree) R.mipmap.choice_icon else R.mipmap.choice_no_icon
        )
    }

    //是否已经同意了协议
    private fun hasAgreedAgreement(): Boolean {
        return SpUtil.getData("privacy_agreement", false) as Boolean
    }

    override fun initListener() {
        super.initListener()
        mTvLogin.setOnClickListener {
            //验证通过后请求登录
            if (verifyInput()) {
                mvpPresenter.requestLogin()
            }
        }
        mTvUser.setOnClickListener {
            startWebActy("http://www.policy-host.example/privacy-policy.html")
        }
        mTvPrivacyZc.setOnClickListener {
            startWebActy("http://www.policy-host.example/privacy-policy.html")
        }
        // Only swaps the icon; the checked state is saved only by verifyInput after a successful
        // check.
        mCbAgree.setOnCheckedChangeListener { _, isChecked ->
            mCbAgree.background = ContextCompat.getDrawable(
                this,
                if (isChecked) R.mipmap.choice_icon else R.mipmap.choice_no_icon
            )
        }
        // While counting, the label shows the remaining seconds between the prefix and the suffix;
        // the button can't be tapped until the countdown finishes.
        mCountDownTextView.setNormalText("获取验证码")
            .setCountDownText("重新获取(", "s)")
            .setCloseKeepCountDown(false)
            .setCountDownClickable(false)
            .setShowFormatTime(false)
            .setIntervalUnit(TimeUnit.SECONDS)
            .setOnCountDownStartListener {
                // Grey while counting down, back to red when finished.
                mCountDownTextView.setTextColor(ContextCompat.getColor(mContext, R.color.c_666))
                mCountDownTextView.setBackgroundResource(R.drawable.huise_8_round)
            }
            .setOnCountDownFinishListener {
                mCountDownTextView.setTextColor(ContextCompat.getColor(mContext, R.color.c_red))
                mCountDownTextView.setBackgroundResource(R.drawable.red_8_round)
            }
            .setOnClickListener {
                if (checkMobile()) {
                    // The countdown starts before the request is sent, so even a failed request
                    // locks the button for 60 seconds.
                    mCountDownTextView.startCountDown(60)
                    //发送请求，获取验证码
                    mvpPresenter.requestCode()
                } else toast("请您输入11位手机号码！")
            }
    }


    private fun startWebActy(url: String) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("WEB_URL", url)
        startActivity(intent)
    }

    /**
     * Checks run in order: phone, code, agreement; the first failure shows its toast and returns,
     * so only one message appears. The code only needs a length of 6 or more: "12345" fails, while
     * "1234567" passes.
     */
    private fun verifyInput(): Boolean {
        if (!checkMobile()) {
            toast("请您输入11位手机号码！")
            return false
        }
        if (TextUtils.isEmpty(getSmsCode()) || getSmsCode().length < 6) {
            toast("请您输入正确的验证码！")
            return false
        }
        if (!mCbAgree.isChecked) {
            toast("请您勾选同意用户协议与隐私政策！")
            return false
        }
        //将同意状态存入本地
        SpUtil.putData("WATER_LOGIN_AGREE", true)
        return true
    }

    private fun checkMobile(): Boolean {
        return PhoneUtil.isMobile(getPhone())
    }

    /**
     * Raw text, not trimmed; the presenter reads it when the request is made.
     */
    override fun getPhone(): String {
        return mEtPhone.text.toString()
    }

    override fun getSmsCode(): String {
        return mEtCode.text.toString()
    }

    override fun loginSuccess() {
        // startToHome reads the id and name from SpUtil, so they must already be stored when this
        // callback runs.
        PushHelper.bindAlias()
        startToHome()
    }

    override fun loginError(errorMsg: String) {
        toast(errorMsg)
    }

    fun toast(msg: String) {
        ToastUtils.showToast(msg)
    }

    /**
     * Stored values are encrypted, so each one is decoded with AESUtil before use. The alias
     * result is only logged, and analytics sign-in is skipped for an empty name. finish() removes
     * this screen, so Back from home does not return to login.
     */
    fun startToHome() {
        val userName = SpUtil.getData("WATER_USER_NAME", "") as String
        val userId = SpUtil.getData("WATER_USER_ID", "") as String
        //添加别名建立关联
        PushAgent.getInstance(this).addAlias(
            AESUtil.decodeStr(userId),
            "ecarryWater_alias"
        ) { isSuccess, message ->
            Log.e("LoginAlias", "设置结果" + isSuccess + "---" + AESUtil.decodeStr(userId))
        }
        if (!TextUtils.isEmpty(userName)) {
            MobclickAgent.onProfileSignIn(AESUtil.decodeStr(userName))
        }
        CrashReport.setDeviceId(this, AESUtil.decodeStr(userName))
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

}
