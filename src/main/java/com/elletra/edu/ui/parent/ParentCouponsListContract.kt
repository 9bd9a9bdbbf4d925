/*
 * Pairs a view that receives a coupon page response or an error message with a presenter whose
 * getCouponList takes a refresh flag.
 */
package com.elletra.edu.ui.parent

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.CouponsListDataResp

interface ParentCouponsListContract {
    interface View : BaseView {
        fun getCouponListSueecss(bean: EDUResponse<List<CouponsListDataResp>>?)
        fun getCouponListError(error: String?)
    }

    abstract class Presenter(view: View) : RxPresenter<View>(view) {
        abstract fun getCouponList(isRefresh: Boolean)

    }
}
