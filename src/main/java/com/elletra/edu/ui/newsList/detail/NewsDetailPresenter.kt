/*
 * Loads one notice's detail by id from "/api/message/getMessageInfo" and hands the result or the
 * error message to the view.
 */
package com.elletra.edu.ui.newsList.detail

import com.elletra.edu.base.EDUApplication
import com.elletra.edu.model.bean.AppNewsDetailBean
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable

class NewsDetailPresenter(view: NewsDetailContract.View) : NewsDetailContract.Presenter(view) {

    override fun autoRefresh(id: Int) {

        // The same map goes to onBody and then to getMessageInfo, so whatever onBody puts in it
        // travels with the request.
        val headers = HashMap<String, Any>()
        val body = onBody("/api/message/getMessageInfo", hashMapOf<String, Any>("id" to id), headers)
        EDUApi.INSTANCE.getMessageInfo(headers,body,object :EDUApi.EDUNetCallback<EDUResponse<AppNewsDetailBean>>{
            override fun onSuccess(bean: EDUResponse<AppNewsDetailBean>?) {
                // The result is posted to the main thread before the view is touched. A null
                // response gives the view null data.
                EDUApplication.appExecutors.mainThread().execute {
                    mView?.autoRefreshSueecss(bean?.data)
                }
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.autoRefreshError(throwable.message)
            }

        })
    }
}
