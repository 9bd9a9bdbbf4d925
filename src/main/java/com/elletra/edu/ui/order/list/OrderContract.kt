/*
 * Pairs an order-list view with its presenter: the presenter loads orders by type, or by class and
 * type, and answers through getOrderListSueecss or getOrderListError.
 */
package com.elletra.edu.ui.order.list

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.OrderListDataResp

interface OrderContract
{

    interface View : BaseView
    {
        fun getOrderListSueecss(bean: EDUResponse<List<OrderListDataResp>>?)
        fun getOrderListError(error: String?)
    }

    abstract class Presenter(view: View) : RxPresenter<View>(view)
    {
        abstract fun getOrderList(orderType: Int)
        /**
         * Narrows the order list to one class as well as an order type.
         */
        abstract fun getListByClassId(classId: Int, orderType: Int)

    }


}
