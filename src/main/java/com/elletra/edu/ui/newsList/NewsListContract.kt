/*
 * Defines the contract between the message-list screen and its presenter. The presenter pages,
 * refreshes, sets the notice type and marks all messages read, and each result comes back through
 * a success or error method on the view.
 */
package com.elletra.edu.ui.newsList

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.AppNewsSysBean

interface NewsListContract {

    abstract class Presenter(view: View) : RxPresenter<View>(view) {
        abstract fun autoLoad()
        abstract fun autoRefresh()
        abstract fun setNoticeType(newsType: String)
        abstract fun clearReadMessage()
    }

    interface View : BaseView {
        fun autoRefreshSueecss(list: List<AppNewsSysBean>?)
        fun autoRefreshError(error: String?)

        fun autoLoadSueecss(list: List<AppNewsSysBean>?)
        fun autoLoadError(error: String?)

        fun setAllAlreadySueecss(count: Int)
        fun setAllAlreadyError(error: String?)
    }
}
