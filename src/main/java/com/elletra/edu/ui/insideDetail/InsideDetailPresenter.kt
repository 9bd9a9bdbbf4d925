/*
 * Loads a course's details, books a trial listen and claims a coupon for the course detail screen,
 * and reports each result to the view. Every request builds a body map and passes it to
 * RxPresenter.onBody with its endpoint path and an empty params map. It then sends params and the
 * returned string together through EDUApi with an asynchronous callback. Booking and coupon claims
 * count as successful only when the response is non-null, success is true and code is 1.
 * loadDetail passes on whatever data arrives.
 */
package com.elletra.edu.ui.insideDetail

import android.util.Log

import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.DetailCouponBean
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.HomeInsideDetailBean
import com.elletra.edu.model.bean.resp.CourseAuditionResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.utils.SPManager

import java.util.HashMap

class InsideDetailPresenter(view: InsideDetailContract.View) : InsideDetailContract.Presenter(view) {

    /**
     * All four arguments go into the body unchanged. Any non-success response or network failure
     * ends in onAuditionError.
     */
    override fun appointment(classId: String, userId: String, userName: String, mobile: String) {

        val params = HashMap<String, Any>()
        val body = HashMap<String, Any>()

        body["classId"] = classId
        body["userId"] = userId
        body["userName"] = userName
        body["mobile"] = mobile

        Log.e("TAG","userId:"+userId)
        val bodyStr = RxPresenter.onBody("/api/class/classTryListen", body, params)
        EDUApi.INSTANCE.fetchCourseAudition(params, bodyStr, object : EDUApi.EDUNetCallback<EDUResponse<CourseAuditionResp?>>{
            override fun onSuccess(bean: EDUResponse<CourseAuditionResp?>?) {
                // A null response calls onAuditionError(null), because bean?.message is null.
                if (bean != null && bean.success && bean.code == 1) {
                    mView?.onAuditionSueecss(bean.data)
                } else {
                    mView?.onAuditionError(bean?.message)
                }
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.onAuditionError(throwable.message)
            }
        })
    }

    override fun loadDetail(id: String) {
        val params = HashMap<String, Any>()
        val body = HashMap<String, Any>()

        body["id"] = id
        // A stored user id of 0 leaves userId out of the body, so the request carries only the
        // course id.
        val uId = SPManager.getUserId()
        if (uId != 0) {
            body["userId"] = uId
        }

        val bodyStr = RxPresenter.onBody("/api/class/view", body, params)
        EDUApi.INSTANCE.fetchCourseDetail(params, bodyStr,object :EDUApi.EDUNetCallback<EDUResponse<HomeInsideDetailBean?>>{
            override fun onSuccess(bean: EDUResponse<HomeInsideDetailBean?>?) {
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
        // Each request asks for a single coupon.
        body["couponNum"] = 1

        val bodyStr = RxPresenter.onBody("/api/receiveCouponLog/receiveCoupon", body, params)
        EDUApi.INSTANCE.receiveCoupon(params, bodyStr, object : EDUApi.EDUNetCallback<EDUResponse<DetailCouponBean?>>{
            override fun onSuccess(bean: EDUResponse<DetailCouponBean?>?) {
                if(bean != null && bean.success && bean.code == 1){
                    mView?.getCouponSueecss(bean.data)
                }else {
                    mView?.getCouponError(bean?.message)
                }
            }

            // Network failures also go to getCouponError, so the callback alone does not tell the
            // view whether the claim was rejected or the request failed.
            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getCouponError(throwable.message)
            }

        })
    }

}
