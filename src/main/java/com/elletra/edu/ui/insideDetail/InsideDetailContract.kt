/*
 * Sets out the course detail screen's contract. The View gets a success and an error callback for
 * each of loading details, booking an audition and claiming a coupon. The Presenter, built on
 * RxPresenter with that View, must implement the three matching requests.
 */
package com.elletra.edu.ui.insideDetail

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.DetailCouponBean
import com.elletra.edu.model.bean.HomeInsideDetailBean
import com.elletra.edu.model.bean.resp.CourseAuditionResp

interface InsideDetailContract {
    interface View : BaseView {
        fun loadDetailSueecss(bean: HomeInsideDetailBean?)
        fun loadDetailError(error: String?)
        fun onAuditionSueecss(bean: CourseAuditionResp?)
        fun onAuditionError(error: String?)
        fun getCouponSueecss(bean: DetailCouponBean?)
        fun getCouponError(error: String?)
    }

    abstract class Presenter(view: View) : RxPresenter<View>(view) {
        abstract fun loadDetail(id: String)
        abstract fun appointment(classId: String, userId: String, userName: String, mobile: String)
        abstract fun getCoupon(userId: String,couponId: String)

    }
}
