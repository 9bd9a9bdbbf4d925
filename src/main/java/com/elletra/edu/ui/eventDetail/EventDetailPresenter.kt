/*
 * Loads an event's details and claims a coupon on the event detail screen, then reports each
 * outcome to the view. Both methods fill a body map, pass it to RxPresenter.onBody with the
 * endpoint path and an empty params map, and send params and the returned string through EDUApi
 * with a callback. Results go to the view only through mView's safe calls, so a null view receives
 * nothing.
 */
package com.elletra.edu.ui.eventDetail

import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.DetailCouponBean
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.HomeEventDetailBean
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.utils.SPManager

import java.util.HashMap

class EventDetailPresenter(view: EventDetailContract.View) : EventDetailContract.Presenter(view) {

    /**
     * The body always carries a userId read from SPManager at call time. The success callback
     * passes data on without checking success or code.
     */
    override fun loadDetail(id: String) {
        val params = HashMap<String, Any>()
        val body = HashMap<String, Any>()

        body["id"] = id
        body["userId"] = SPManager.getUserId()

        val bodyStr = RxPresenter.onBody("/api/activity/view", body, params)
        EDUApi.INSTANCE.fetchEventDetail(params, bodyStr, object :EDUApi.EDUNetCallback<EDUResponse<HomeEventDetailBean?>>{
            override fun onSuccess(bean: EDUResponse<HomeEventDetailBean?>?) {
                mView?.loadDetailSueecss(bean?.data)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.loadDetailError(throwable.message)
            }

        })
    }

    override fun getCoupon(userId: String,couponId: String) {
        val params = HashMap<String, Any>()
        val body = HashMap<String, Any>()

        body["userId"] = userId
        body["couponId"] = couponId
        // Each request claims exactly one coupon.
        body["couponNum"] = 1

        val bodyStr = RxPresenter.onBody("/api/receiveCouponLog/receiveCoupon", body, params)
        EDUApi.INSTANCE.receiveCoupon(params, bodyStr, object : EDUApi.EDUNetCallback<EDUResponse<DetailCouponBean?>>{
            override fun onSuccess(bean: EDUResponse<DetailCouponBean?>?) {
                // A claim counts only when the response is non-null, success is true and code
                // equals 1. For example, success true with code 2 goes to getCouponError with the
                // server message.
                if (bean != null && bean.success && bean.code == 1) {
                    mView?.getCouponSueecss(bean.data)
                } else {
                    mView?.getCouponError(bean?.message)
                }
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getCouponError(throwable.message)
            }
        })
    }

}
