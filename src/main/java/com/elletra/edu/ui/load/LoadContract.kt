/*
 * Sets the contract between the launch screen and its presenter. The presenter takes prebuilt
 * headers and an encrypted body for two requests. The view defines a success and an error callback
 * for each of three requests.
 */
package com.elletra.edu.ui.load

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.MessageDataResp
import com.elletra.edu.model.bean.resp.UnReadMsgInfoResp
import com.elletra.edu.model.bean.resp.UserDataResp

interface LoadContract {

    /**
     * Success callbacks may receive a null response. Error callbacks receive only a message
     * string, which may also be null.
     */
    interface View : BaseView {
        fun getUserInfoSueecss(bean: EDUResponse<UserDataResp>?)
        fun getUserInfoError(error: String?)
        fun getUnreadMessageInfoSueecss(bean: EDUResponse<MutableList<UnReadMsgInfoResp>>?)
        fun getUnreadMessageInfoError(error: String?)
        fun getMessageInfoSueecss(bean: EDUResponse<MutableList<MessageDataResp>>?)
        fun getMessageInfoError(error: String?)
    }

    abstract class Presenter(view: View) : RxPresenter<View>(view) {
        abstract fun getUserInfo(headers: HashMap<String, Any>, body: String?)
        abstract fun getUnreadMessageInfo(headers: HashMap<String, Any>, body: String?)
    }
}
