/*
 * Pairs the notice-detail screen with its presenter: autoRefresh(id) loads one notice, and the
 * presenter answers through one of the two View callbacks.
 */
package com.elletra.edu.ui.newsList.detail

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.AppNewsDetailBean

interface NewsDetailContract {

    interface View : BaseView {

        /**
         * The detail may arrive as null, and the view must handle that.
         */
        fun autoRefreshSueecss(bean: AppNewsDetailBean?)

        fun autoRefreshError(error: String?)
    }

    abstract class Presenter(view: View) : RxPresenter<NewsDetailContract.View>(
        view
    ) {

        abstract fun autoRefresh( id:Int)
    }
}
