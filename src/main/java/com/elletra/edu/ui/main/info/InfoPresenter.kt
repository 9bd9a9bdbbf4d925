package com.elletra.edu.ui.main.info

import com.elletra.edu.Constants
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.UnReadMsgInfoResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable

class InfoPresenter(view: InfoContract.View) : InfoContract.Presenter(view) {

    override fun getUnreadMessageInfo() {
        val headers = HashMap<String, Any>()
        val body = RxPresenter.onBody(Constants.GET_UNREAD_MESSAGE_INFO, HashMap(), headers)
        EDUApi.INSTANCE.getUnreadMessageInfo(headers, body, object : EDUApi.EDUNetCallback<EDUResponse<List<UnReadMsgInfoResp>>> {
            override fun onSuccess(bean: EDUResponse<List<UnReadMsgInfoResp>>?) {
                mView?.getUnreadMessageInfoSueecss(bean?.data)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getUnreadMessageInfoError(throwable.message)
            }
        }, this)
    }
}
