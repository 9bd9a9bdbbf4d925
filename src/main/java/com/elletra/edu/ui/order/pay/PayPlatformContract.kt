/*
 * Declares the MVP contract for the order-payment screen. The Presenter declares four requests:
 * load the unpaid order, update the order status, fetch AliPay data and fetch WeChat data. Each
 * request has its own pair of View callbacks, one for the response and one for the error message.
 */
package com.elletra.edu.ui.order.pay

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.req.PayReq
import com.elletra.edu.model.bean.resp.SubmitOrderDataResp
import com.elletra.edu.model.bean.resp.UnPayDataResp
import com.elletra.edu.model.bean.resp.WeChatPayResp

interface PayPlatformContract {
    interface View : BaseView {
        fun getUnPayOrderSueecss(bean: EDUResponse<UnPayDataResp>?)
        fun getUnPayOrderError(error:String?)
        fun updateClassOrderStatusSuccess(bean: EDUResponse<SubmitOrderDataResp.ClassOrder>?)
        fun updateClassOrderStatusError(error:String?)
        fun getALiPaySuccess(signStr: EDUResponse<String>?)
        fun getALiPayError(error:String?)

        fun getWeChatPaySuccess(signBean: EDUResponse<WeChatPayResp>?)
        fun getWeChatPayError(error:String?)
    }

    /**
     * The presenter is bound to a View through RxPresenter. The payPlatform argument is 0 for
     * AliPay and 1 for WeChat, as PayPlatformActivity passes it.
     */
    abstract class Presenter(view: View) : RxPresenter<View>(view) {
        abstract fun getUnPayOrder(id:String)
        abstract fun updateClassOrderStatus(id: String)
        abstract fun getALiPay(payReq: PayReq, payPlatform: Int)
        abstract fun getWeChatPay(payReq: PayReq, payPlatform: Int)
    }
}
