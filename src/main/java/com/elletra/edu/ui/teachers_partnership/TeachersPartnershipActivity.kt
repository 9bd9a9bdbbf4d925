/*
 * Shows a teacher partnership page backed by TeachersPartnershipPresenter. initView sets the
 * title, sets the web view's text encoding and asks the presenter for data. On a response with
 * code 1, getDataSueecss renders the returned HTML into the web view and keeps the returned URL in
 * webPageUrl; errors are shown as a toast. The apply button opens that URL in an outside app, so
 * it only does something after a successful load, while the share button opens a share dialog with
 * a fixed path.
 */
package com.elletra.edu.ui.teachers_partnership

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.blankj.utilcode.util.ObjectUtils
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.TeachersPartnershipResp
import com.elletra.edu.ui.dialog.ShareDialog
import com.elletra.edu.utils.HtmlUtils
import kotlinx.android.synthetic.main.activity_teachers_partnership.*

class TeachersPartnershipActivity : BaseActivity<TeachersPartnershipPresenter>(), TeachersPartnershipContract.View {

    // Stays empty until getDataSueecss stores the server URL; a null URL from the server is also
    // stored as empty.
    private var webPageUrl: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_teachers_partnership
    }

    override fun initPresener(): TeachersPartnershipPresenter {
        return TeachersPartnershipPresenter(this)
    }

    override fun initView() {
        setCenterTitle(resources.getString(R.string.teachers_partnership))
        val webSettings = webview?.settings
        // Sets the encoding the web view falls back to when the loaded content does not declare
        // its own.
        webSettings!!.defaultTextEncodingName = "UTF-8"
        showBack()
        // The request is sent last, so the web view is already set up when the result is rendered.
        getData()
    }

    override fun initListener() {
        setRightText("", R.drawable.icon_share_nor, View.OnClickListener {
            ShareDialog(this@TeachersPartnershipActivity, ShareDialog.baseUrl + "/teacherPartner", "邀请您加入星河乐园合伙人", "星河乐园合伙教师招募！", null).show()
        })
        apply_registration?.setOnClickListener {
            // An empty URL means no successful load has happened yet or the server sent none; in
            // that case the user sees a toast and no intent is started.
            if (ObjectUtils.isEmpty(webPageUrl)) {
                "跳转链接为空，申请报名失败".toast()
                return@setOnClickListener
            }
            openBrowser()
        }
    }

    private fun openBrowser() {
        val intent = Intent()
        // An implicit VIEW intent lets the system choose the app that handles the URL's scheme.
        intent.action = "android.intent.action.VIEW"
        val contentUrl = Uri.parse(webPageUrl)
        intent.data = contentUrl
        startActivity(intent)
    }

    // Wraps an HTML fragment in a minimal UTF-8 document and adds three line breaks after it.
    private fun additionalLabel(subLabel: String): String {
        return StringBuffer()
                .append("<html><head><meta charset=\"UTF-8\"/></head><body>")
                .append(subLabel)
                .append("<br><br><br>")
                .append("</body></html>")
                .toString()
    }

    private fun getData() {
        mPresener?.getData()
    }

    override fun getDataSueecss(bean: EDUResponse<TeachersPartnershipResp>?) {
        bean?.let {
            // Only code 1 counts as success; any other code, or null data, leaves the page
            // unchanged with no message.
            if (it.code == 1) {
                it.data?.let { data ->
                    webPageUrl = data.url ?: ""
                    HtmlUtils.disposeWebContent(webview, data.content ?: "")
                    // Loading the URL itself and returning true keeps links that are tapped inside
                    // this web view instead of handing them to another app.
                    webview?.webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                            view?.loadUrl(request?.url.toString())
                            return true
                        }
                    }
                }
            }
        }
    }

    override fun getDataError(error: String?) {
        error?.toast()
    }

}
