/*
 * Defines the event list screen's view callbacks and presenter operations: setting filters,
 * listing filter options and two loading paths. Each path reports success with a possibly null
 * list or failure with a possibly null message. finishRequset receives a page number.
 */
package com.elletra.edu.ui.main.home.inside

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.HomeEventBean
import com.elletra.edu.model.bean.HomeFilterBean

interface HomeEventContract {

    interface View : BaseView {
        fun finishRequset(page: Int)

        fun loadDataLoadError(error: String?)

        fun loadDataLoadSueecss(list: MutableList<HomeEventBean>?)

        fun loadDataUpError(error: String?)

        fun loadDataUpSueecss(list: MutableList<HomeEventBean>?)
    }

    abstract class Presenter(view: View) : RxPresenter<View>(view) {
        /**
         * Every filter defaults to null, so callers pass only the ones they set.
         */
        abstract fun setScreen(
            address: String? = null,
            status: Int? = null,
            activityTimeType: Int? = null,
            activityStartTime: String? = null,
            sortType : String? = null,
            organiId: Int? = null
        )

        abstract fun addMerkData(): List<HomeFilterBean>

        abstract fun loadDataLoad()

        abstract fun loadDataUp()

    }
}
