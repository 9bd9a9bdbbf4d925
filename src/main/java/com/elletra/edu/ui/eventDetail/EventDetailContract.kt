/*
 * Links the event detail screen to its presenter. The screen calls loadDetail and getCoupon, and
 * the presenter answers through the matching success and error methods on View. Presenter extends
 * RxPresenter and is built with the View it reports to.
 */
package com.elletra.edu.ui.eventDetail

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.DetailCouponBean
import com.elletra.edu.model.bean.HomeEventDetailBean

interface EventDetailContract {

    abstract class Presenter(view: View) : RxPresenter<View>(view) {


        /**
         *请求活动详情
         */
        abstract fun loadDetail(id: String)


        /**
         *领取优惠券
         */
        abstract fun getCoupon(userId: String, couponId: String)


    }

    interface View : BaseView {

        /**
         *请求活动详情接口-返回
         */
        fun loadDetailSueecss(bean: HomeEventDetailBean?)

        /**
         *请求活动详情接口-异常
         */
        fun loadDetailError(error: String?)

        /**
         *领取优惠券接口-返回
         */
        fun getCouponSueecss(bean: DetailCouponBean?)

        /**
         *领取优惠券接口-异常
         */
        fun getCouponError(error: String?)


    }
}
