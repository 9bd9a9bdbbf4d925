/*
 * Forwards the headers and body unchanged to the shared EDUApi instance. Each network callback is
 * mapped onto the matching View method, and a failure passes only the throwable's message on.
 */
package com.elletra.edu.ui.load

import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.UnReadMsgInfoResp
import com.elletra.edu.model.bean.resp.UserDataResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable

class LoadPresenter(val view: LoadContract.View) : LoadContract.Presenter(view) {

    override fun getUserInfo(headers: HashMap<String, Any>, body: String?) {
        // Runs asynchronously through EDUEpi.INSTANCE. The result reaches the view through
        // whichever of onSuccess or onFailed fires.
        EDUApi.INSTANCE.getUserInfo(headers,body, object : EDUApi.EDUNetCallback<EDUResponse<UserDataResp>> {
            override fun onSuccess(bean: EDUResponse<UserDataResp>?) {
                // If mView is null when the reply arrives, the result is dropped.
                mView?.getUserInfoSueecss(bean)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getUserInfoError(throwable.message)
            }

        })
    }

    override fun getUnreadMessageInfo(headers: HashMap<String, Any>, body: String?) {
        // Handled like getUserInfo, except that both outcomes go to the unread-message callbacks.
        EDUApi.INSTANCE.getUnreadMessageInfo(headers, body, object : EDUApi.EDUNetCallback<EDUResponse<MutableList<UnReadMsgInfoResp>>> {
            override fun onSuccess(bean: EDUResponse<MutableList<UnReadMsgInfoResp>>?) {
                mView?.getUnreadMessageInfoSueecss(bean)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getUnreadMessageInfoError(throwable.message)
            }

        })
    }
}
