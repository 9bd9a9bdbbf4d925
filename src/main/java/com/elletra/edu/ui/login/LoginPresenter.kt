/*
 * Forwards the login screen's requests to the shared EDUApi instance and routes each result back
 * to the attached view. Each method builds an anonymous EDUNetCallback. Its onSuccess hands the
 * response to the view's matching success method. Its onFailed passes only the throwable's message
 * to the matching error method. Every view call goes through mView with a safe call, so a result
 * that arrives while mView is null is dropped.
 */
package com.elletra.edu.ui.login

import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.CheckVersionDataResp
import com.elletra.edu.model.bean.resp.LoginDataResp
import com.elletra.edu.model.bean.resp.NullDataResp
import com.elletra.edu.model.bean.resp.UserDataResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable

class LoginPresenter(view: LoginContract.View) :
    LoginContract.Presenter(view) {


    /**
     * encryptStr is passed to the API unchanged; this presenter does no encoding of its own.
     */
    override fun sendCapt(encryptStr: String) {
        EDUApi.INSTANCE.sendCapt(
            encryptStr,
            object : EDUApi.EDUNetCallback<EDUResponse<NullDataResp>> {
                override fun onSuccess(bean: EDUResponse<NullDataResp>?) {
                    // The response is asserted non-null before it reaches the view, while
                    // checkVersion and getUserInfo pass the nullable bean on as is.
                    mView?.sendCaptSueecss(bean!!)
                }

                override fun onFailed(throwable: EDUNetThrowable) {
                    mView?.sendCaptError(throwable.message)
                }
            }
        )
    }

    override fun loginByMobile(encryptStr: String) {
        EDUApi.INSTANCE.loginByMobile(
            encryptStr,
            object : EDUApi.EDUNetCallback<EDUResponse<LoginDataResp>> {
                override fun onSuccess(bean: EDUResponse<LoginDataResp>?) {
                    mView?.onLoginSueecss(bean!!)
                }

                override fun onFailed(throwable: EDUNetThrowable) {
                    mView?.onLoginError(throwable.message)
                }
            }
        )
    }

    override fun checkVersion() {
        // The same map is given to onBody and sent as the request headers, so anything onBody puts
        // into it travels with the request; the body is built from the version-check path with a
        // null payload.
        val headers = HashMap<String, Any>()
        EDUApi.INSTANCE.checkVersion(
            headers,
            RxPresenter.onBody("/api/appVersion/checkVersion", null, headers),
            object : EDUApi.EDUNetCallback<EDUResponse<CheckVersionDataResp>> {
                override fun onSuccess(bean: EDUResponse<CheckVersionDataResp>?) {
                    mView?.checkVersionSueecss(bean)
                }

                override fun onFailed(throwable: EDUNetThrowable) {
                    mView?.checkVersionError(throwable.message)
                }
            }
        )
    }

    /**
     * Unlike checkVersion, the caller must build both the headers and the body before calling.
     */
    override fun getUserInfo(headers: HashMap<String, Any>, body: String?) {
        EDUApi.INSTANCE.getUserInfo(headers, body, object : EDUApi.EDUNetCallback<EDUResponse<UserDataResp>> {
            override fun onSuccess(bean: EDUResponse<UserDataResp>?) {
                mView?.getUserInfoSueecss(bean)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getUserInfoError(throwable.message)
            }
        })
    }
}
