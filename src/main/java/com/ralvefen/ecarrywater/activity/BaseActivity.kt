/*
 * Base screen that fixes the startup order for every subclass. It inflates the subclass's layout
 * and styles the system bars with ImmersionBar: a white navigation bar, dark status-bar icons and
 * content fitted to the system windows. It then runs the presenter, view, listener and data hooks.
 */
package com.ralvefen.ecarrywater.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.ralvefen.ecarrywater.R
import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity : AppCompatActivity() {
    protected lateinit var mContext: Context
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContentView, because the platform rejects window feature
        // requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        ImmersionBar.with(this)
            .navigationBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        mContext = this
        // The hooks run in this order, so initListener and initData can rely on the views bound in
        // initView.
        initPresenter()
        initView()
        initListener()
        initData()
    }

    abstract fun getLayoutId(): Int
    protected open fun initPresenter() {

    }

    /**
     * 初始化 View
     */
    abstract fun initView()

    protected open fun initListener() {

    }

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 启动组件
     */
    protected fun startActy(clazz: Class<out BaseActivity>) {
        startActivity(Intent(this, clazz))
    }
}
