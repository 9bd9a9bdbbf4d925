/*
 * Shows a title and a web page. The title and URL come from the "title" and "url" intent extras,
 * and a bundled asset page is used when no URL is given. Its WebViewClient turns every navigation
 * into a reload of that same URL, so the WebView stays on the one page. It implements
 * LoadContract.View only with empty callbacks, so any results sent to it have no effect.
 */
package com.elletra.edu.ui.main.mine

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.MessageDataResp
import com.elletra.edu.model.bean.resp.UnReadMsgInfoResp
import com.elletra.edu.model.bean.resp.UserDataResp
import com.elletra.edu.ui.load.LoadContract
import com.elletra.edu.ui.load.LoadPresenter

class ProtocolActivity:BaseActivity<LoadPresenter>(),LoadContract.View {
    /**
     * Replaced in initView by the "url" extra when one is given.
     */
    private var protocolUrl="file:///android_asset/protocol.html"
    override fun initPresener(): LoadPresenter {
       return LoadPresenter(this)
    }

    override fun initView() {
        val titleText=findViewById<TextView>(R.id.center_title)
        titleText.text=intent.getStringExtra("title")
        // getStringExtra returns null when the extra is missing, so the asset default is kept.
        protocolUrl=intent.getStringExtra("url") ?: protocolUrl
        showBack()
        findViewById<WebView>(com.elletra.edu.R.id.webview)?.run {
            webViewClient=this@ProtocolActivity.webviewClient
            loadUrl(protocolUrl)
        }


    }

    override fun getLayoutId(): Int {
        return com.elletra.edu.R.layout.activity_protocol
    }
    private val webviewClient=object :WebViewClient(){
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Returning true cancels the requested navigation: the link target is dropped and
            // protocolUrl is loaded again.
            view?.loadUrl(protocolUrl)
            return true
        }
    }

    override fun getUnreadMessageInfoSueecss(bean: EDUResponse<MutableList<UnReadMsgInfoResp>>?) {
    }

    override fun getUnreadMessageInfoError(error: String?) {
    }

    override fun getMessageInfoSueecss(bean: EDUResponse<MutableList<MessageDataResp>>?) {
    }

    override fun getMessageInfoError(error: String?) {
    }

    override fun getUserInfoSueecss(bean: EDUResponse<UserDataResp>?) {
    }

    override fun getUserInfoError(error: String?) {
    }
}
