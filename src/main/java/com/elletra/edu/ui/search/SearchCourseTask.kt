/*
 * Sends one course search with a prebuilt header map and body, and replies through a callback tied
 * to this task.
 */
package com.elletra.edu.ui.search

import com.elletra.edu.model.remote.EDUApi

class SearchCourseTask(val presenter: SearchPresenter, private val headMap: HashMap<String, Any>, private val body: String) : Runnable {
    override fun run() {
        EDUApi.INSTANCE.getSearchCourse(headMap, body, SearchCourseCallback(task = this))
    }
}
