/*
 * Shows a privacy agreement dialog until the user accepts it, and keeps the acceptance in SpUtil
 * under "privacy_agreement". onCreate sets the layout and calls handleAgreement, which builds the
 * dialog only when that flag is false, widens it and wires three views. Exit closes the activity,
 * the policy text opens a browser, and enter saves the flag and starts LoginActivity in a fresh
 * task. onDestroy dismisses any dialog still held.
 */
package privacy

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView

import com.ralvefen.ecarrywater.R
import com.ralvefen.ecarrywater.activity.LoginActivity
import com.ralvefen.ecarrywater.utlis.SpUtil
import com.ralvefen.ecarrywater.view.PrivacyDialog

/**
 * 隐私协议窗口,当用户未同意用户隐私协议时展示隐私协议弹窗
 * 1.用户同意协议后记录同意标识，并进入登录页
 * 2.用户点击退出则关闭当前页面
 * 3.点击隐私协议，用浏览器打开对应页面
 */
class PrivacyActivity : BaseFragmentActivity() {

    companion object {
       const val KEY_LAUNCH_FROM_PRIVACY:String="key_launch_from_privacy"
       const val LAUNCH_INTENT:String="LaunchIntent"
    }

    private var privacyDialog: PrivacyDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_privacy)

        handleAgreement()
    }

    private fun hasAgreedAgreement(): Boolean {
        // Falls back to false when nothing is stored, so the dialog appears on first launch.
        return SpUtil.getData("privacy_agreement",false) as Boolean
    }

    private fun handleAgreement() {
        if (!hasAgreedAgreement()) {
            val privacyDialog = PrivacyDialog(this)
            this.privacyDialog = privacyDialog
            val privacyConfirm: TextView = privacyDialog.findViewById(R.id.tv_privacy_confirm)
            val btnExit: TextView = privacyDialog.findViewById(R.id.btn_exit)
            val btnEnter: TextView = privacyDialog.findViewById(R.id.btn_enter)

            // The width is set after show(); for example, a display 1080 pixels wide gives (1080 *
            // 0.8).toInt() = 864.
            privacyDialog.show()
            //设置dialog宽度
            val dm = windowManager.defaultDisplay
            val p = privacyDialog.window!!.attributes //获取对话框当前的参数值
            p.width = (dm.width * 0.8).toInt()
            privacyDialog.window!!.attributes = p
            btnExit.setOnClickListener {
                privacyDialog.dismiss()
                finish()
            }
            privacyConfirm.setOnClickListener {
                startWebActy("http://www.privacy-site.example/privacy-policy.html")
            }
            btnEnter.setOnClickListener {
                privacyDialog.dismiss()
                launchAcceptStep()
            }
        }
    }

    /**
     * 用户同意协议后记录同意标识，并进入登录页
     */
    private fun launchAcceptStep() {
        // The flag is written before LoginActivity starts, so a later launch finds it true and
        // skips the dialog.
        SpUtil.putData("privacy_agreement", true)
        val intent = Intent(this, LoginActivity::class.java)
        intent.apply {
            putExtra(KEY_LAUNCH_FROM_PRIVACY,true)
            // NEW_TASK together with CLEAR_TASK removes this activity and any others in the task,
            // so back does not return to the dialog.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(intent)
        // Passing zero for both resources turns off the transition animation.
        overridePendingTransition(0, 0)
    }

    /**
     * 用浏览器查看隐私协议
     * @param url
     */
    private fun startWebActy(url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }

    override fun onDestroy() {
        privacyDialog?.dismiss()
        super.onDestroy()
    }
}
