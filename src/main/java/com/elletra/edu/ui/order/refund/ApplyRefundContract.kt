/*
 * Defines the refund screen's contract: the view receives either the server response or an error
 * message, and the presenter, tied to its view through RxPresenter, exposes a single request
 * method.
 */
package com.elletra.edu.ui.order.refund

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.req.ApplyRefundReq
import com.elletra.edu.model.bean.resp.ApplyRefundDataResp

interface ApplyRefundContract {

    interface View : BaseView {
        fun applyRefundSueecss(bean: EDUResponse<ApplyRefundDataResp>?)
        fun applyRefundError(error:String?)
    }

    abstract class Presenter(view: View) : RxPresenter<View>(view) {
        abstract fun applyRefund(bean: ApplyRefundReq)
    }

}
