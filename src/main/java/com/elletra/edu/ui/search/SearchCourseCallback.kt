/*
 * Reports the result of a course search to the presenter's view. Success is posted to the main
 * thread, and a failure undoes the page step that a load-more made.
 */
package com.elletra.edu.ui.search

import com.elletra.edu.base.EDUApplication
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.HomeItemBean
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable

class SearchCourseCallback(private val task: SearchCourseTask) : EDUApi.EDUNetCallback<EDUResponse<List<HomeItemBean>>> {
    override fun onSuccess(bean: EDUResponse<List<HomeItemBean>>?) {
        EDUApplication.appExecutors.mainThread().execute {
            // Only an empty first page shows a toast saying nothing was found; an empty later page
            // goes to the view without one.
            if (task.presenter.pageNo == 1 && bean?.data?.isEmpty() == true) "未找到任何数据".toast()
            this.task.presenter.searchView?.searchSueecss(task.presenter.isLoad, bean?.data)
        }
    }

    override fun onFailed(throwable: EDUNetThrowable) {
        // A failed further page is asked for again by the next load-more.
        if (task.presenter.isLoad) task.presenter.pageNo -= 1
        this.task.presenter.searchView?.searchError(throwable.message)
    }
}
