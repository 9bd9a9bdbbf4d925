/*
 * Shows a screen whose text view holds the saved user's url, or a fixed fallback address when that
 * url is empty, and whose copy button puts the trimmed text of that view on the clipboard. It
 * reuses the login presenter and view contract, so it must implement every LoginContract.View
 * callback; here those callbacks do nothing.
 */
package com.elletra.edu.ui.release_course

import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.ObjectUtils
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.CheckVersionDataResp
import com.elletra.edu.model.bean.resp.LoginDataResp
import com.elletra.edu.model.bean.resp.NullDataResp
import com.elletra.edu.model.bean.resp.UserDataResp
import com.elletra.edu.ui.login.LoginContract
import com.elletra.edu.ui.login.LoginPresenter
import com.elletra.edu.utils.ClipboardUtil
import com.elletra.edu.utils.SPManager

class ReleaseCourseActivity : BaseActivity<LoginPresenter>(), LoginContract.View{

    override fun initPresener(): LoginPresenter {
        return LoginPresenter(this)
    }

    override fun onLoginSueecss(bean: EDUResponse<LoginDataResp>?) {

    }

    override fun onLoginError(error: String?) {

    }

    override fun sendCaptSueecss(bean: EDUResponse<NullDataResp>?) {

    }

    override fun sendCaptError(error: String?) {

    }

    override fun checkVersionSueecss(bean: EDUResponse<CheckVersionDataResp>?) {

    }

    override fun checkVersionError(error: String?) {

    }

    override fun initView() {
        setCenterTitle("发布课程")
        showBack()
        val ipAddress = findViewById<TextView>(R.id.ip_address)

        ipAddress?.run {
            // ObjectUtils.isEmpty treats null as empty, so both a missing saved user and a null or
            // blank url lead to the fallback address.
            text = if (ObjectUtils.isEmpty(SPManager.getUserDataResp()?.url)){
                "https://www.baidu.com"
            } else {
                SPManager.getUserDataResp()?.url
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_release_course
    }

    override fun initListener() {
        val copy = findViewById<Button>(R.id.copy)
        copy?.setOnClickListener {
            val view = findViewById<TextView>(R.id.ip_address)
            // The text is read from the view at click time, not from the saved url, so it copies
            // whatever initView displayed; if the view were absent, the safe call gives null and
            // toString turns it into the string "null".
            val content = view?.text.toString()
            ClipboardUtil.copy(this,content.trim())
        }
    }


    override fun getUserInfoError(error: String?) {

    }

    override fun getUserInfoSueecss(bean: EDUResponse<UserDataResp>?) {

    }
}
