/*
 * Sends two requests through the shared EDUApi instance and passes each reply to the view held by
 * the base presenter. Each method puts its fields into a map and gives that map, the API path and
 * a separate params map to RxPresenter.onBody. It then passes the params map and the resulting
 * body to the API call. Detail replies go to the view without checks, while coupon replies are
 * first checked for success.
 */
package com.elletra.edu.ui.organiDetail

import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.DetailCouponBean
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.HomeOrganiDetailBean
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable

import java.util.HashMap

class OrganiDetailPresenter(view: OrganiDetailContract.View)
    : OrganiDetailContract.Presenter(view) {

    override fun loadDetail(userId: String, id: String) {
        val params = HashMap<String, Any>()
        // The params map starts empty and goes to onBody and then, as the same object, to the API
        // call.
        val body = RxPresenter.onBody("/api/organization/view", HashMap<String, Any>().apply {
            this["id"] = id
            this["userId"] = userId
        }, params)
        EDUApi.INSTANCE.fetchOrganiDetail(params, body, object : EDUApi.EDUNetCallback<EDUResponse<HomeOrganiDetailBean>>{
            override fun onSuccess(bean: EDUResponse<HomeOrganiDetailBean>?) {
                // A null mView drops the result, and a null response reaches the view as a null
                // bean.
                mView?.loadDetailSueecss(bean?.data)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.loadDetailError(throwable.message)
            }

        })

    }

    override fun getCoupon(userId: String, couponId: String) {
        val params = HashMap<String, Any>()
        val body = RxPresenter.onBody("/api/receiveCouponLog/receiveCoupon", HashMap<String, Any>().apply {
            this["userId"] = userId
            this["couponId"] = couponId
            // Each request claims exactly one coupon.
            this["couponNum"] = 1
        }, params)
        EDUApi.INSTANCE.receiveCoupon(params, body, object: EDUApi.EDUNetCallback<EDUResponse<DetailCouponBean>>{
            override fun onSuccess(bean: EDUResponse<DetailCouponBean>?) {
                // Only a non-null reply with success true and code 1 counts as claimed. For
                // example, success true with code 0 goes to getCouponError with the server's
                // message, and that message is null when the whole reply is null.
                if(bean != null && bean.success && bean.code == 1){
                    mView?.getCouponSueecss(bean.data)
                }else{
                    mView?.getCouponError(bean?.message)
                }
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getCouponError(throwable.message)
            }

        })

    }
}
