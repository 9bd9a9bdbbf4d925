/*
 * Links the search screen and its presenter: the view asks for a new search or the next page, and
 * the presenter answers through searchSueecss, with isLoad separating append from replace, or
 * searchError.
 */
package com.elletra.edu.ui.search

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter

interface SearchContract {
    abstract class Presenter(view: View) : RxPresenter<View>(view) {
        abstract fun onSearchContentLoad(content: String)
        abstract fun onSearchContent(type: Int, content: String)
        abstract fun getType(): Int
    }

    interface View : BaseView {
        fun searchSueecss(isLoad: Boolean, list: List<Any>?)
        fun searchError(error: String?)
    }
}
