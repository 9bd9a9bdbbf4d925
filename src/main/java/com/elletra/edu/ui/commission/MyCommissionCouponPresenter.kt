/*
 * Loads commission coupons page by page from the organizationCoupon myPage path and keeps the page
 * number between calls. Each call builds a body with pageNo and a pageSize of 10 and sends it
 * through EDUApi. The response or error message is forwarded to mView when it is non-null.
 */
package com.elletra.edu.ui.commission

import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.CouponsListDataResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable

class MyCommissionCouponPresenter(val view: MyCommissionCouponContract.View) : MyCommissionCouponContract.Presenter(view) {

    var page: Int = 1
    val size: Int = 10

    override fun getCouponList(isRefresh: Boolean) {

        // The page changes before the request is sent, so the first load-more after a refresh asks
        // for page 2; a failed load-more steps it back.
        if (isRefresh) {
            page = 1
        } else {
            page++
        }

        val queryMap = HashMap<String, Any>()

        val paramsMap = HashMap<String, Any>()
        paramsMap.put("pageNo", page)
        paramsMap.put("pageSize", size)

        // queryMap stays empty here but is passed to both onBody and the API call.
        val requestBody = onBody("/api/organizationCoupon/myPage", paramsMap, queryMap)

        EDUApi.INSTANCE.organizationCouponMyPage(queryMap, requestBody, object : EDUApi.EDUNetCallback<EDUResponse<List<CouponsListDataResp>>> {

            override fun onSuccess(bean: EDUResponse<List<CouponsListDataResp>>?) {
                // A load-more whose code is not 1 also steps the page back. If page 2 comes back
                // with another code, page returns to 1, so the next load-more asks for 2 again.
                if (bean?.code != 1 && !isRefresh) page--
                mView?.getCouponListSueecss(bean)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                if (!isRefresh) page--
                mView?.getCouponListError(throwable.message)
            }
        })
    }
}
