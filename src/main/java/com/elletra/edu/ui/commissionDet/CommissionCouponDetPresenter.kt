/*
 * Loads one organization coupon's details and passes the result back to the view. onBody builds
 * the request body from the endpoint path and a map that holds only couponId.
 */
package com.elletra.edu.ui.commissionDet

import com.elletra.edu.model.CouponDetModel
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable

class CommissionCouponDetPresenter(val view: CommissionCouponDetContract.View) : CommissionCouponDetContract.Presenter(view) {

    override fun getCouponDet(id: String) {
        val map = HashMap<String, Any>()
        val headerMap = HashMap<String, Any>()
        map.put("couponId", id)
        val body = onBody("/api/organizationCoupon/getInfo", map, headerMap)
        // Both callbacks reach the view through mView with a safe call, so a result that arrives
        // while mView is null is dropped.
        EDUApi.INSTANCE.getOrganizationCouponDet(headerMap, body, object : EDUApi.EDUNetCallback<EDUResponse<CouponDetModel>> {
            override fun onSuccess(bean: EDUResponse<CouponDetModel>?) {
                mView?.getCouponDetSueecss(bean)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getCouponDetError(throwable.message)
            }
        })
    }
}
