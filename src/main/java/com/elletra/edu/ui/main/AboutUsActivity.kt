/*
 * Shows the about-us screen with a title, the app's version name and two links that open
 * ProtocolActivity. It creates a LoadPresenter and implements LoadContract.View, but every view
 * callback here has an empty body. Any result delivered to this screen therefore leaves it
 * unchanged.
 */
package com.elletra.edu.ui.main

import android.content.Intent
import android.widget.TextView

import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.MessageDataResp
import com.elletra.edu.model.bean.resp.UnReadMsgInfoResp
import com.elletra.edu.model.bean.resp.UserDataResp
import com.elletra.edu.ui.load.LoadContract
import com.elletra.edu.ui.load.LoadPresenter
import com.elletra.edu.ui.main.mine.ProtocolActivity
import com.elletra.edu.utils.AppUtil

class AboutUsActivity : BaseActivity<LoadPresenter>(), LoadContract.View {

    override fun initPresener(): LoadPresenter {
        return LoadPresenter(this)
    }

    override fun initView() {
        // The safe call after findViewById skips the block when the layout has no view with this
        // id, instead of failing.
        findViewById<TextView>(R.id.center_title)?.apply {
            text = resources.getString(R.string.about_us)
        }

        showBack()

        findViewById<TextView>(R.id.version_code)?.apply {
            // Shows the label 版本号 (version number) followed by the version name from AppUtil.
            text = "版本号 ${AppUtil.getVersionName()}"
        }

    }

    override fun initListener() {
        findViewById<TextView>(R.id.terms_of_service)?.apply {
            setOnClickListener {
                // Both links launch ProtocolActivity with the same two extras, url and title. Only
                // the page and the title text differ: the user agreement here and the privacy
                // policy below.
                val intent = Intent(this@AboutUsActivity, ProtocolActivity::class.java).apply {
                    putExtra("url", "http://www.school-portal.example/zhucexieyi.html")
                    putExtra("title", "用户协议")
                }
                startActivity(intent)

            }
        }

        findViewById<TextView>(R.id.terms_of_yinsi)?.apply {
            setOnClickListener {
                //隐私协议
                val intent = Intent(this@AboutUsActivity, ProtocolActivity::class.java).apply {
                    putExtra("url", "http://www.school-portal.example/yinsixieyi.html")
                    putExtra("title", "隐私政策")
                }
                startActivity(intent)
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    /**
     * The LoadContract.View callbacks from here down are required by the interface and do nothing
     * on this screen.
     */
    override fun getMessageInfoError(error: String?) {

    }

    override fun getMessageInfoSueecss(bean: EDUResponse<MutableList<MessageDataResp>>?) {

    }

    override fun getUnreadMessageInfoError(error: String?) {

    }

    override fun getUnreadMessageInfoSueecss(bean: EDUResponse<MutableList<UnReadMsgInfoResp>>?) {

    }

    override fun getUserInfoError(error: String?) {

    }

    override fun getUserInfoSueecss(bean: EDUResponse<UserDataResp>?) {

    }

}
