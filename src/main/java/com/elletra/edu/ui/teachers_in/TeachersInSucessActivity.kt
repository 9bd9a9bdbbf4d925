/*
 * Shows the screen reached after a teacher joins. It displays the user's stored URL, or a fixed
 * fallback address when that value is empty, and offers copy, go-home and view-info buttons. It
 * runs on LoginPresenter through BaseActivity and implements LoginContract.View, but every
 * callback of that contract has an empty body. The back key is intercepted, so the user leaves
 * only through the buttons.
 */
package com.elletra.edu.ui.teachers_in

import android.content.Intent
import android.view.KeyEvent
import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.ObjectUtils
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.CheckVersionDataResp
import com.elletra.edu.model.bean.resp.LoginDataResp
import com.elletra.edu.model.bean.resp.NullDataResp
import com.elletra.edu.model.bean.resp.UserDataResp
import com.elletra.edu.ui.login.LoginContract
import com.elletra.edu.ui.login.LoginPresenter
import com.elletra.edu.ui.main.MainActivity
import com.elletra.edu.ui.teacher_info.TeacherInfoActivity
import com.elletra.edu.utils.ClipboardUtil
import com.elletra.edu.utils.SPManager

class TeachersInSucessActivity : BaseActivity<LoginPresenter>(), LoginContract.View {
    override fun initPresener(): LoginPresenter = LoginPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_thachers_in_success

    override fun initView() {
        setCenterTitle(resources.getString(R.string.teachers_in))
        // ObjectUtils.isEmpty treats a null user, a null url and an empty string alike, and
        // SPManager.getUserDataResp is read twice.
        findViewById<TextView>(R.id.ip_address)?.text =
            if (ObjectUtils.isEmpty(SPManager.getUserDataResp()?.url)) "https://www.baidu.com" else SPManager.getUserDataResp()?.url
    }

    override fun initListener() {
        findViewById<Button>(R.id.copy)?.setOnClickListener {
            // Copies whatever the address view currently shows, trimmed, so the fallback address
            // is copied when no URL is stored.
            ClipboardUtil.copy(this@TeachersInSucessActivity,findViewById<TextView>(R.id.ip_address)?.text.toString().trim())
        }

        findViewById<Button>(R.id.back_home)?.setOnClickListener {
            val intent = Intent(this@TeachersInSucessActivity, MainActivity::class.java)
            // NEW_TASK combined with CLEAR_TASK clears the existing task before MainActivity
            // starts, so pressing back from home does not return to this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }

        findViewById<Button>(R.id.watch_info)?.setOnClickListener {
            startActivity(Intent(this@TeachersInSucessActivity, TeacherInfoActivity::class.java))
        }
    }

    override fun sendCaptSueecss(bean: EDUResponse<NullDataResp>?) {

    }

    override fun sendCaptError(error: String?) {

    }

    override fun onLoginSueecss(bean: EDUResponse<LoginDataResp>?) {

    }

    override fun onLoginError(error: String?) {

    }

    override fun getUserInfoSueecss(bean: EDUResponse<UserDataResp>?) {

    }

    override fun getUserInfoError(error: String?) {

    }

    override fun checkVersionSueecss(bean: EDUResponse<CheckVersionDataResp>?) {

    }

    override fun checkVersionError(error: String?) {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the back key and shows a toast that asks the user to use a button instead;
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            "您已入驻成功，请点击返回首页或者查看我的信息".toast()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
