/*
 * Shows one setup guide layout, chosen by the phone's maker, and titles the screen to match.
 * initView binds the four guide layouts and the title, and initListener makes the back icon close
 * the screen. initData, run last by BaseActivity, reveals a single layout. MobclickAgent is told
 * about each resume and pause of the screen.
 */
package com.ralvefen.ecarrywater.activity

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvefen.ecarrywater.R
import com.ralvefen.ecarrywater.utlis.BrandCheckUtil
import com.ralvefen.ecarrywater.utlis.RomUtil
import com.ralvefen.ecarrywater.view.HuaweiLayout
import com.ralvefen.ecarrywater.view.OppoLayout
import com.ralvefen.ecarrywater.view.VivoLayout
import com.ralvefen.ecarrywater.view.XiaomiLayout
import com.umeng.analytics.MobclickAgent

/**
 * 按手机品牌显示设置指引
 */
class DetailImgActivity : BaseActivity() {
    protected lateinit var mIvBack: ImageView
    protected lateinit var mLlxiaomi: XiaomiLayout
    protected lateinit var mLlHuawei: HuaweiLayout
    protected lateinit var mLlVivo: VivoLayout
    protected lateinit var mLlOppo: OppoLayout
    protected lateinit var mTvTitle: TextView
    protected lateinit var activity: Activity

    override fun getLayoutId(): Int {
        return R.layout.activity_detail_img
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
        activity = this
        mIvBack = findViewById(R.id.iv_back)
        mLlxiaomi = findViewById(R.id.ll_xiaomi)
        mLlHuawei = findViewById(R.id.ll_huawei)
        mLlVivo = findViewById(R.id.ll_vivo)
        mLlOppo = findViewById(R.id.ll_oppo)
        mTvTitle = findViewById(R.id.tv_title)
    }

    override fun initListener() {
        mIvBack.setOnClickListener {
            finish()
        }
    }

    /**
     * The branches are tried in order and the first match wins: BrandCheckUtil codes 16 and 17,
     * then RomUtil's vivo and OPPO checks. checkDevice is called a second time for the second
     * test. Any other device falls through to the Huawei layout with a generic title.
     */
    override fun initData() {
        if (BrandCheckUtil.checkDevice() == 16) {
            //小米
            mLlxiaomi.visibility = View.VISIBLE
            setTitle("小米")
        } else if (BrandCheckUtil.checkDevice() == 17) {
            //华为
            mLlHuawei.visibility = View.VISIBLE
            setTitle("华为")
        } else if (RomUtil.isVivo()) {
            mLlVivo.visibility = View.VISIBLE
            setTitle("VIVO")
        } else if (RomUtil.isOppo()) {
            mLlOppo.visibility = View.VISIBLE
            setTitle("OPPO")
        } else {
            //华为
            mLlHuawei.visibility = View.VISIBLE
            setTitle("安卓通用版本")
        }
    }

    /**
     * Appends 手机设置 to the brand label, so "VIVO" becomes "VIVO手机设置".
     */
    fun setTitle(brand: String) {
        mTvTitle.text = "${brand}手机设置"
    }
}
