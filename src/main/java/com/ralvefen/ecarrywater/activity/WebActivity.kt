/*
 * Shows a web page whose URL comes from the intent extra WEB_URL, with JavaScript on, zoom off and
 * cached content preferred. initView must assign the lateinit mWebView before initData configures
 * it. The Back key steps back through the page history before normal handling.
 */
package com.ralvefen.ecarrywater.activity

import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.WebSettings
import android.webkit.WebView
import com.ralvefen.ecarrywater.R

class WebActivity : BaseActivity() {
    protected lateinit var mWebView: WebView
    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initView() {
        mWebView = findViewById<WebView>(R.id.webview)
    }

    override fun initData() {
        val url = intent.getStringExtra("WEB_URL")
        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        webSettings.setDisplayZoomControls(true)
        // Cached copies are used even when stale, and the network is used only when nothing is
        // cached.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.allowFileAccess = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        // A missing or empty extra leaves the view blank.
        if (!TextUtils.isEmpty(url))
            mWebView.loadUrl(url!!)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
