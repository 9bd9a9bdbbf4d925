/*
 * Builds paged message-list requests and a mark-all-read request, then sends the results to the
 * view. page is shared state: refresh sets it to 1, load-more raises it before requesting, and the
 * response handlers pick the refresh or load-more path by checking whether page equals 1.
 * newsType, set by the view, goes into both request bodies.
 */
package com.elletra.edu.ui.newsList

import com.elletra.edu.base.EDUApplication
import com.elletra.edu.model.bean.AppNewsSysBean
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.utils.SPManager

class NewsListPresenter(view: NewsListContract.View) : NewsListContract.Presenter(view) {
    var page = 1
    var size = 10
    var newsType: String = ""


    override fun setNoticeType(newsType: String) {
        this.newsType = newsType
    }

    override fun autoLoad() {
        // page advances before the request, so the first load-more asks for page 2; a failure
        // steps it back.
        page += 1
        request()
    }

    override fun autoRefresh() {
        page = 1
        request()
    }

    private fun request() {
        val headers = HashMap<String, Any>()
        val body = HashMap<String, Any>()
        body["curPage"] = page
        body["pageSize"] = size
        body["noticeType"] = newsType
        body["userId"] = SPManager.getUserId()
        val netBody = onBody("/api/message/getMessageList", body, headers)
        EDUApi.INSTANCE.getMessageList(headers, netBody, object : EDUApi.EDUNetCallback<EDUResponse<List<AppNewsSysBean>>> {
            override fun onSuccess(bean: EDUResponse<List<AppNewsSysBean>>?) {
                // Only list successes are posted to the main thread; failures here and both
                // clearReadMessage callbacks call the view directly on the callback's thread.
                EDUApplication.appExecutors.mainThread().execute {
                    // page is read when the response arrives, not when the request was sent, so
                    // this routing assumes one list request in flight at a time.
                    if (page == 1) {
                        mView?.autoRefreshSueecss(bean?.data)
                    } else {
                        mView?.autoLoadSueecss(bean?.data)
                    }
                }
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                if (page == 1) {
                    mView?.autoRefreshError(throwable.message)
                } else {
                    page -= 1
                    mView?.autoLoadError(throwable.message)
                }
            }
        })
    }


    override fun clearReadMessage() {
        val headers = HashMap<String, Any>()
        val body = HashMap<String, Any>()
        body["noticeType"] = newsType
        val netBody = onBody("/api/message/setAllReadMessage", body, headers)
        EDUApi.INSTANCE.clearReadMessage(
            headers,
            netBody,
            object : EDUApi.EDUNetCallback<EDUResponse<Int>> {
                override fun onSuccess(bean: EDUResponse<Int>?) {
                    // Only success true with code 1 counts as done. Anything else, including a
                    // null response, shows the fixed failure text, and a null data is passed on as
                    // a count of 0.
                    if (bean?.success == true && bean.code == 1) {
                        mView?.setAllAlreadySueecss(bean.data ?: 0)
                    } else {
                        mView?.setAllAlreadyError("设置失败，请重新设置")
                    }
                }

                override fun onFailed(throwable: EDUNetThrowable) {
                    mView?.setAllAlreadyError(throwable.message)
                }
            })
    }


}
