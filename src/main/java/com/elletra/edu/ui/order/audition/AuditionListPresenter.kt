/*
 * Loads a class's audition entries in pages and saves remarks on single entries, reporting each
 * outcome to the view. Each request builds a parameter map and an empty header map.
 * RxPresenter.onBody turns these, with an API path, into a request body, which is sent through
 * EDUApi with a callback. The paging state is the page field: loadDataUp restarts it at 1, and
 * loadDataDown moves it forward and backs it out on failure, so a refresh should come before
 * paging down.
 */
package com.elletra.edu.ui.order.audition

import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.AuditionDataResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable

import java.util.HashMap

class AuditionListPresenter(view: AuditionListContract.View,val classId:Int):AuditionListContract.Presenter(view) {

    /**
     * Number of entries requested per page, sent with each list request.
     */
    val size = 10
    /**
     * Page number of the last page loaded. It starts at 1 and loadDataUp resets it.
     */
    var page = 1

    override fun loadDataUp() {
        // Resetting here makes a refresh always fetch the first page, so a later loadDataDown asks
        // for page 2.
        page = 1
        var headers = HashMap<String, Any>()
        var params = HashMap<String, Any>().apply {
            put("pageNo", page)
            put("pageNum", this@AuditionListPresenter.size)
            put("classId", classId)
        }

        // The same headers map goes to onBody and then to the request below, so it must exist
        // before this call.
        var body = RxPresenter.onBody("/api/classTryListen/getClassTryListenListByClassId",params,headers)

        EDUApi.INSTANCE.getAuditionList(headers,body, object : EDUApi.EDUNetCallback<EDUResponse<List<AuditionDataResp>>> {
            override fun onSuccess(bean: EDUResponse<List<AuditionDataResp>>?) {
                // Only code 1 counts as success. Any other code, or a null response, is shown as
                // an error with the response message, which is null when the response itself is
                // null.
                if (bean != null && bean.code == 1)
                {
                    mView?.loadDataUpSuccess(bean.data)
                }else{
                    mView?.loadDataUpError(bean?.message)
                }
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                // Network failures reach the same view error method as a rejected response,
                // carrying the throwable's message.
                mView?.loadDataUpError(throwable.message)
            }
        })

    }

    override fun loadDataDown() {
        // The page is advanced before the request is sent, so each call asks for the page after
        // the last one loaded; a failed request steps it back.
        page++
        var headers = HashMap<String, Any>()
        var params = HashMap<String, Any>().apply {
            put("pageNo", page)
            put("pageSize", this@AuditionListPresenter.size)
            put("classId", classId)
        }

        var body = RxPresenter.onBody("/api/classTryListen/getClassTryListenListByClassId",params,headers)

        EDUApi.INSTANCE.getAuditionList(headers,body, object : EDUApi.EDUNetCallback<EDUResponse<List<AuditionDataResp>>> {
            override fun onSuccess(bean: EDUResponse<List<AuditionDataResp>>?) {
                if (bean != null && bean.code == 1)
                {
                    mView?.loadDataDownSuccess(bean.data)
                }else{
                    // Stepping back keeps page on the last page that did load, so a retry asks for
                    // the same page again. For example, with page 2 loaded, the call moves page to
                    // 3 and a failure returns it to 2.
                    page--
                    mView?.loadDataDownError(bean?.message)
                }
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                page--
                mView?.loadDataDownError(throwable.message)
            }
        })
    }

    /**
     * 保存备注
     */
    override fun savaRemark(remark: String?, id: String) {
        var headers = HashMap<String, Any>()
        var params = HashMap<String, Any>().apply {
            // A null remark leaves the key out of the request instead of sending a null value.
            remark?.let { put("remark", it) }
            put("id", id)
        }

        var body = RxPresenter.onBody("/api/classTryListen/updateClassTryListenRemark",params,headers)

        EDUApi.INSTANCE.savaRemark(headers,body, object : EDUApi.EDUNetCallback<EDUResponse<AuditionDataResp>> {

            override fun onSuccess(bean: EDUResponse<AuditionDataResp>?) {
                if (bean != null && bean.code == 1)
                {
                    // The view receives the entry object that the server returns.
                    mView?.savaRemarkSuccess(bean.data)
                }else{
                    // Failures of a remark save are reported through the list-refresh error
                    // method.
                    mView?.loadDataUpError(bean?.message)
                }
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.loadDataUpError(throwable.message)
            }
        })
    }

    override fun updateRemark(remark: String?, id: String) {
        var headers = HashMap<String, Any>()
        var params = HashMap<String, Any>().apply {
            remark?.let { put("remark", it) }
            put("id", id)
        }

        var body = RxPresenter.onBody("/api/classTryListen/updateRemark",params,headers)

        EDUApi.INSTANCE.updateRemark(headers,body, object : EDUApi.EDUNetCallback<EDUResponse<Boolean>> {
            override fun onSuccess(bean: EDUResponse<Boolean>?) {
                // Unlike the other calls, success here is read from the response's success flag
                // rather than from code 1. A null response counts as failure.
                if (bean?.success == true) {
                    // The view gets back the remark that was sent, since the response carries only
                    // a Boolean.
                    mView?.upDataRemarkSuccess(remark)
                } else {
                    mView?.loadDataUpError(bean?.message)
                }
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.loadDataUpError(throwable.message)
            }
        })
    }
}
