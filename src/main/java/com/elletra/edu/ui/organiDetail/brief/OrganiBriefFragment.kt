/*
 * Shows an organization's HTML introduction in a WebView. initView turns on JavaScript and zoom,
 * uses a single-column, wide-viewport layout and registers the fragment as a page object named
 * App. setData renders content through HtmlUtils. When the page scale changes, the client runs
 * App.resize() in the page, which calls resize here off the UI thread. resize then posts a scroll
 * back to the top, keeping the horizontal offset, onto the UI thread. initView must run before
 * setData or resize touch the view.
 */
package com.elletra.edu.ui.organiDetail.brief

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.blankj.utilcode.util.LogUtils
import com.elletra.edu.R
import com.elletra.edu.base.SimpleFragment
import com.elletra.edu.utils.HtmlUtils

import kotlinx.android.synthetic.main.fragment_organi_brief.*

@SuppressLint("JavascriptInterface")
class OrganiBriefFragment: SimpleFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_organi_brief
    }

    override fun initView() {
        organi_brief_webview.settings.javaScriptEnabled = true
        organi_brief_webview.settings.setSupportZoom(true)
        organi_brief_webview.settings.builtInZoomControls = true
        organi_brief_webview.settings.displayZoomControls = false
        organi_brief_webview.settings.useWideViewPort = true
        organi_brief_webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        organi_brief_webview.settings.loadWithOverviewMode = true
        // Page scripts can reach this object as App, but only through the methods marked
        // @JavascriptInterface.
        organi_brief_webview.addJavascriptInterface(this, "App")
        organi_brief_webview.webViewClient = object : WebViewClient(){
            override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
                organi_brief_webview.loadUrl("javascript:App.resize()")
                super.onScaleChanged(view, oldScale, newScale)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Logs the content height and the view height, joined by a plus sign, once a page
                // finishes loading.
                LogUtils.e("${organi_brief_webview.contentHeight}+${organi_brief_webview.height}")
                super.onPageFinished(view, url)
            }
        }
    }

    @JavascriptInterface
    fun resize(){
        // WebView calls this method on a background thread, so the scroll is posted to the UI
        // thread. When no activity is attached, the call throws NullPointerException.
        activity?.runOnUiThread(object : Runnable{
            override fun run() {
                organi_brief_webview.scrollTo(organi_brief_webview.scrollX, 0)
            }
        })?: throw NullPointerException()

    }

    fun setData(content: String) {
        HtmlUtils.disposeWebContent(organi_brief_webview, content)
    }
}
