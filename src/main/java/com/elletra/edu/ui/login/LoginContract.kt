/*
 * Defines the contract between the login screen and its presenter. Each presenter action (mobile
 * login, version check, user info and sending the code) reports back through one success callback
 * and one error callback on View.
 */
package com.elletra.edu.ui.login

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.CheckVersionDataResp
import com.elletra.edu.model.bean.resp.LoginDataResp
import com.elletra.edu.model.bean.resp.NullDataResp
import com.elletra.edu.model.bean.resp.UserDataResp

import java.util.HashMap

interface LoginContract {
    //view接口
    interface View : BaseView {
        /**
         * onLoginSueecss 登录成功
         */
        fun onLoginSueecss(bean: EDUResponse<LoginDataResp>?)
        fun onLoginError(error: String?)

        fun checkVersionSueecss(bean: EDUResponse<CheckVersionDataResp>?)
        fun checkVersionError(error: String?)

        fun getUserInfoSueecss(bean: EDUResponse<UserDataResp>?)
        fun getUserInfoError(error: String?)

        fun sendCaptSueecss(bean: EDUResponse<NullDataResp>?)
        fun sendCaptError(error: String?)

    }
    //presenter
    abstract class Presenter(view: LoginContract.View) :
        RxPresenter<View>(view) {

        abstract fun loginByMobile(encryptStr: String)
        abstract fun checkVersion()

        /**
         * Unlike the other actions, this one takes the signed headers as a map and passes the
         * encrypted body separately.
         */
        abstract fun getUserInfo(headers: HashMap<String, Any>, body: String?)

        abstract fun sendCapt(encryptStr: String)
    }
}
