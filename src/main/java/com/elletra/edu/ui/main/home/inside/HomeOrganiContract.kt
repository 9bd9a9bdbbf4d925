/*
 * Declares the organisation list's view callbacks and presenter operations. Refresh (loadDataUp)
 * and next-page (loadDataLoad) each report to a success or error callback, and addMerkData builds
 * filter groups.
 */
package com.elletra.edu.ui.main.home.inside

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.HomeFilterBean
import com.elletra.edu.model.bean.HomeOrganiBean

interface HomeOrganiContract {
    interface View : BaseView {
        fun loadDataUpSueecss(data: List<HomeOrganiBean>?)

        fun loadDataUpError(message: String?)

        fun loadDataLoadSueecss(data: List<HomeOrganiBean>?)

        fun loadDataLoadError(message: String?)
    }

    abstract class Presenter(view: View) : RxPresenter<View>(view) {

        abstract fun loadDataUp()

        abstract fun loadDataLoad()

        abstract fun addMerkData(address: String?): List<HomeFilterBean>

        /**
         * Every argument defaults to null, so callers pass only the filters they change.
         */
        abstract fun setScreen(
            address: String? = null,
            classTypeId: Int? = null,
            sortType: Int? = null
        )

    }
}
