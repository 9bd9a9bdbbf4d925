/*
 * Shows the settings screen with the disk cache size on one button and a logout button. It creates
 * a LoginPresenter and implements LoginContract.View, but every view callback here has an empty
 * body.
 */
package com.elletra.edu.ui.main

import android.widget.Button

import com.blankj.utilcode.util.CacheDiskUtils
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.model.bean.resp.CheckVersionDataResp
import com.elletra.edu.model.bean.resp.LoginDataResp
import com.elletra.edu.model.bean.resp.NullDataResp
import com.elletra.edu.model.bean.resp.UserDataResp
import com.elletra.edu.ui.login.LoginContract
import com.elletra.edu.ui.login.LoginPresenter
import com.elletra.edu.utils.SPManager

class SettingActivity : BaseActivity<LoginPresenter>(), LoginContract.View {

    override fun initPresener(): LoginPresenter {
        return LoginPresenter(this)
    }

    override fun initView() {
        setCenterTitle(resources.getString(R.string.setting))

        showBack()

        findViewById<Button>(R.id.clean_cache)?.apply {
            // cacheSize is in bytes; dividing twice by 1024 gives megabytes with two decimals. For
            // example, 3,145,728 bytes shows as 3.00M. String.format uses the default locale, so
            // the decimal separator follows it.
            text = "清除缓存 ${String.format("%.2f", CacheDiskUtils.getInstance().cacheSize / 1024.0 / 1024.0)}M"
        }

    }

    override fun initListener() {
        findViewById<Button>(R.id.logout)?.apply {
            setOnClickListener {
                // onExitLogin runs before REFRESH_MINE_PAGE is posted, so whatever it changes is
                // already in place when a receiver handles the event. Only then does the screen
                // close.
                SPManager.onExitLogin()
                EventBusEvent.sendEventBus(EventBusEvent.REFRESH_MINE_PAGE, null)
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    /**
     * The LoginContract.View callbacks from here down are implemented empty; nothing in this class
     * calls the presenter.
     */
    override fun checkVersionError(error: String?) {

    }

    override fun checkVersionSueecss(bean: EDUResponse<CheckVersionDataResp>?) {

    }

    override fun getUserInfoError(error: String?) {

    }

    override fun getUserInfoSueecss(bean: EDUResponse<UserDataResp>?) {

    }

    override fun onLoginError(error: String?) {

    }

    override fun onLoginSueecss(bean: EDUResponse<LoginDataResp>?) {

    }

    override fun sendCaptError(error: String?) {

    }

    override fun sendCaptSueecss(bean: EDUResponse<NullDataResp>?) {

    }
}
