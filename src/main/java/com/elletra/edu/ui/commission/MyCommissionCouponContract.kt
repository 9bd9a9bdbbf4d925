/*
 * Links the coupon list screen to its presenter. The presenter fetches one page of coupons and
 * reports back through the view's success or error callback.
 */
package com.elletra.edu.ui.commission

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.CouponsListDataResp

interface MyCommissionCouponContract {

    interface View : BaseView {
        fun getCouponListSueecss(bean: EDUResponse<List<CouponsListDataResp>>?)
        fun getCouponListError(error: String?)
    }

    abstract class Presenter(view: View) : RxPresenter<View>(view) {
        abstract fun getCouponList(isRefresh: Boolean)
    }
}
