/*
 * Pairs the order details screen with its presenter. The view receives either the whole response
 * or an error message, and the presenter, built on RxPresenter with the view, exposes one fetch by
 * order id.
 */
package com.elletra.edu.ui.order.details

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.OrderDetailsDataResp

interface OrderDetailsContract{
    interface View: BaseView {

        fun getOrderDetailsSueecss(bean: EDUResponse<OrderDetailsDataResp>?)

        fun getOrderDetailsError(error: String?)
    }

    abstract class Presenter(view: View):RxPresenter<View>(view){
        /**
         * Results come back through the View's success or error method. The activity passes its
         * intent's id extra here.
         */
        abstract fun getOrderDetails(orderId:Int)
    }
}
