/*
 * Defines the view and presenter pair for the course list, where "Up" loads the first page again
 * and "Down" appends the next page.
 */
package com.elletra.edu.ui.courseManager

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.resp.CourseManagerDataResp

interface CourseManagerContract {
    interface View : BaseView {
        /**
         * A null or empty list is a valid success result.
         */
        fun loadDataUpSuccess(list: List<CourseManagerDataResp>?)
        fun loadDataDownSuccess(list: List<CourseManagerDataResp>?)
        fun loadDataUpError(error: String?)
        fun loadDataDownError(error: String?)
    }

    abstract class Presenter(view: View) : RxPresenter<View>(view) {
        abstract fun loadDataUp()
        abstract fun loadDataDown()
    }
}
