/*
 * Pages through organization coupons ten at a time, keeping the current page number across calls
 * and reporting each result to the attached view.
 */
package com.elletra.edu.ui.parent

import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.CouponsListDataResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable

class ParentCouponsListPresenter(view: ParentCouponsListContract.View) :
    ParentCouponsListContract.Presenter(view) {

    /**
     * Moved before the request is sent and rolled back on a failed load-more, so the next attempt
     * asks for the same page: from page 3, load-more requests 4, and a failure resets it to 3.
     */
    var page = 1
    val size = 10
    val view: ParentCouponsListContract.View = view
    override fun getCouponList(isRefresh: Boolean) {

        if(isRefresh){
            page = 1
        }else{
            page++
        }

        val body : HashMap<String, Any> = HashMap()
        val header : HashMap<String, Any> = HashMap()

        body["pageNo"] = page
        body["pageSize"] = size

        var params = RxPresenter.onBody("/api/organizationCoupon/page", body, header)

        EDUApi.INSTANCE.organizationCoupon(header, params,
            object : EDUApi.EDUNetCallback<EDUResponse<List<CouponsListDataResp>>> {
                override fun onSuccess(bean: EDUResponse<List<CouponsListDataResp>>?) {
                    // A null bean also counts as not 1 here; refreshes are not rolled back since
                    // page is already 1.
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
