/*
 * Defines the two sides of the order-submission screen. The presenter takes a request to submit an
 * order or to list coupons. The view gets back either the parsed response or an error message for
 * each of those two calls.
 */
package com.elletra.edu.ui.order.submit

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.req.CouponListReq
import com.elletra.edu.model.bean.req.SubmitOrderReq
import com.elletra.edu.model.bean.resp.CouponsListDataResp
import com.elletra.edu.model.bean.resp.SubmitOrderDataResp

interface OrderSubmitContract {

    abstract  class Presenter(view: View) : RxPresenter<View>(view) {
        abstract fun submitOrder(bean: SubmitOrderReq)
        abstract fun findCouponList(bean: CouponListReq)

    }

    interface View : BaseView {
        /**
         * The response is nullable, so implementations must handle a null bean on success.
         */
        fun submitOrderSueecss(bean: EDUResponse<SubmitOrderDataResp>?)
        fun submitOrderError(error: String?)

        fun findCouponListSuccess(bean: EDUResponse<List<CouponsListDataResp>>?)
        fun findCouponListError(error: String?)

    }
}
