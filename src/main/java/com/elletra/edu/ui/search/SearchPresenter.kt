/*
 * Runs paged keyword searches for courses, organizations or events. A new search resets the page
 * and records its type, and a load-more reuses that type on the next page. Each request body is
 * built on the calling thread and sent on the network executor. The callbacks read isLoad and
 * pageNo back from this presenter and lower pageNo when a load-more fails.
 */
package com.elletra.edu.ui.search

import com.elletra.edu.base.EDUApplication
import com.elletra.edu.base.RxPresenter

class SearchPresenter(view: SearchContract.View) : SearchContract.Presenter(view) {

    var isLoad = false


    /**
     * -1 means no search has run yet. Otherwise 0 is course, 1 is organization and 2 is event.
     */
    var searchType = -1

    /**
     * This 1-based page number goes into every request body.
     */
    var pageNo = 1

    // Gives the search tasks' callbacks access to the protected view.
    internal val searchView: SearchContract.View?
        get() = mView

    override fun onSearchContent(type: Int, content: String) {
        this.isLoad = false
        this.searchType = type
        this.pageNo = 1

        // Any other type sends no request, though the fields above are still reset.
        when (searchType) {
            0 -> this.searchCourse(content)
            1 -> this.searchOrgani(content)
            2 -> this.searchEvent(content)
        }

    }

    override fun onSearchContentLoad(content: String) {
        // A load-more before any search reports an empty error instead of sending a request.
        if (searchType == -1) {
            mView?.searchError("")
        } else {
            isLoad = true
            // The page is raised before the body is built. After page 1, for example, the request
            // carries pageNo 2, and a failure brings it back to 1.
            pageNo += 1
            when (searchType) {
                0 -> this.searchCourse(content)
                1 -> this.searchOrgani(content)
                2 -> this.searchEvent(content)
            }
        }
    }

    private fun searchCourse(content: String) {
        val headMap = HashMap<String, Any>()
        val bodyMap = HashMap<String, Any>()

        bodyMap["content"] = content
        bodyMap["pageNo"] = pageNo
        val body = RxPresenter.onBody("/api/class/findClassListByContent", bodyMap, headMap)
        EDUApplication.appExecutors.networkIO().execute(SearchCourseTask(this, headMap, body))
    }

    private fun searchEvent(content: String) {
        val headMap = HashMap<String, Any>()
        val bodyMap = HashMap<String, Any>()

        bodyMap["content"] = content
        bodyMap["pageNo"] = pageNo
        val body = RxPresenter.onBody("/api/activity/findActivelyListByContent", bodyMap, headMap)
        EDUApplication.appExecutors.networkIO().execute(SearchEventTask(this, headMap, body))
    }

    private fun searchOrgani(content: String) {
        val headMap = HashMap<String, Any>()
        val bodyMap = HashMap<String, Any>()

        bodyMap["content"] = content
        bodyMap["pageNo"] = pageNo
        val body = RxPresenter.onBody("/api/organization/findOrganizationListByContent", bodyMap, headMap)
        EDUApplication.appExecutors.networkIO().execute(SearchOrganiTask(this, headMap, body))
    }

    /**
     * This returns -1 until the first search sets a type.
     */
    override fun getType(): Int {
        return searchType
    }

}
