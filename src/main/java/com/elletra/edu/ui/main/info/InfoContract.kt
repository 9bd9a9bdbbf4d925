package com.elletra.edu.ui.main.info

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.resp.UnReadMsgInfoResp

interface InfoContract {

    interface View : BaseView {
        fun getUnreadMessageInfoSueecss(list: List<UnReadMsgInfoResp>?)
        fun getUnreadMessageInfoError(error: String?)
    }

    abstract class Presenter(view: View) : RxPresenter<View>(view) {
        abstract fun getUnreadMessageInfo()
    }
}
