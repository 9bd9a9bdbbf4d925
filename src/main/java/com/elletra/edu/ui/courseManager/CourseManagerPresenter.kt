/*
 * Fetches one status-filtered page of the current user's classes from /api/class/myClassList and
 * passes the result to the view. The presenter keeps the page number shared by both loads.
 * loadDataUp resets it to 1, and loadDataDown advances it and steps it back if the request fails.
 * A response counts as success only when it is present and its code is 1.
 */
package com.elletra.edu.ui.courseManager

import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.CourseManagerDataResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.utils.SPManager

class CourseManagerPresenter(view: CourseManagerContract.View, val type: Int): CourseManagerContract.Presenter(view) {
    /**
     * Page size, sent as pageNum; pageNo carries the page index.
     */
    val size = 10
    var page = 1

    override fun loadDataUp() {
        // A refresh always restarts at the first page, so later load-more calls continue from page
        // 2.
        page = 1
        val headerMap = hashMapOf<String, Any>()
        val parameterMap = hashMapOf<String, Any>().also {
            it["pageNo"] = page
            it["pageNum"] = size
            it["status"] = type
            it["userId"] = SPManager.getUserId()
        }
        val body = onBody("/api/class/myClassList", parameterMap, headerMap)
        EDUApi.INSTANCE.getCourseManagerList(headerMap, body, object : EDUApi.EDUNetCallback<EDUResponse<List<CourseManagerDataResp>>> {
            override fun onSuccess(bean: EDUResponse<List<CourseManagerDataResp>>?) {
                // A null response gives an error with a null message, which the fragment reports
                // only by stopping the indicator.
                if (bean != null && bean.code == 1) {
                    mView?.loadDataUpSuccess(bean.data)
                } else {
                    mView?.loadDataUpError(bean?.message)
                }
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                // page needs no rollback here because it is already 1.
                mView?.loadDataUpError(throwable.message)
            }

        })
    }

    override fun loadDataDown() {
        // page is raised before the request and stepped back when it fails. For example, after a
        // refresh the first load-more asks for page 2.
        page++
        val headerMap = hashMapOf<String, Any>()
        val parameterMap = hashMapOf<String, Any>().also {
            it["pageNo"] = page
            it["pageNum"] = size
            it["status"] = type
            it["userId"] = SPManager.getUserId()
        }
        val body = onBody("/api/class/myClassList", parameterMap, headerMap)
        EDUApi.INSTANCE.getCourseManagerList(headerMap, body, object : EDUApi.EDUNetCallback<EDUResponse<List<CourseManagerDataResp>>> {
            override fun onSuccess(bean: EDUResponse<List<CourseManagerDataResp>>?) {
                // An empty success list still counts as a success, so page stays advanced, and the
                // view treats the empty list as the end of the data.
                if (bean != null && bean.code == 1) {
                    mView?.loadDataDownSuccess(bean.data)
                } else {
                    // Rolling back means the next load-more asks for the same page again.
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


}
