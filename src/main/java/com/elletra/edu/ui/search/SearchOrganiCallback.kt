/*
 * Reports the result of a SearchOrgani search to the presenter's view. Success is posted to the
 * main thread, and a failure undoes the page step that a load-more made.
 */
package com.elletra.edu.ui.search

import com.elletra.edu.base.EDUApplication
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.HomeOrganiBean
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable

class SearchOrganiCallback(private val task: SearchOrganiTask) : EDUApi.EDUNetCallback<EDUResponse<List<HomeOrganiBean>>> {
    override fun onSuccess(bean: EDUResponse<List<HomeOrganiBean>>?) {
        EDUApplication.appExecutors.mainThread().execute {
            // No toast is shown here, even for an empty first page; the view gets the data as it
            // arrived, even null.
            this.task.presenter.searchView?.searchSueecss(task.presenter.isLoad, bean?.data)
        }
    }

    override fun onFailed(throwable: EDUNetThrowable) {
        // A failed further page is asked for again by the next load-more.
        if (task.presenter.isLoad) task.presenter.pageNo -= 1
        this.task.presenter.searchView?.searchError(throwable.message)

    }
}
