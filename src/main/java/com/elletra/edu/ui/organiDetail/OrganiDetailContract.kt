/*
 * Pairs a view that receives organization-detail and coupon-claim results, each as a success
 * carrying a possibly null bean or an error carrying a possibly null message, with an abstract
 * presenter that starts those two requests.
 */
package com.elletra.edu.ui.organiDetail

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.DetailCouponBean
import com.elletra.edu.model.bean.HomeOrganiDetailBean

interface OrganiDetailContract{

    interface View: BaseView {
        fun loadDetailSueecss(bean: HomeOrganiDetailBean?)
        fun loadDetailError(error: String?)

        fun getCouponSueecss(bean: DetailCouponBean?)
        fun getCouponError(error: String?)
    }

    abstract class Presenter(view: View)
        : RxPresenter<View>(view) {
        /**
         * 获取机构详情
         */
        abstract fun loadDetail(userId: String, id: String)

        /**
         * 领取优惠卷
         */
        abstract fun getCoupon(userId: String, couponId: String)
    }
}
