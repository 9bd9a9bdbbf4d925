/*
 * Pairs the page view with its presenter: the view gets either the whole response or an error
 * message, and the presenter, built on RxPresenter for that view, has a single getData entry
 * point.
 */
package com.elletra.edu.ui.teachers_partnership

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.TeachersPartnershipResp

interface TeachersPartnershipContract {

    interface View : BaseView {
        fun getDataSueecss(bean: EDUResponse<TeachersPartnershipResp>?)
        fun getDataError(error: String?)
    }

    abstract class Presenter(view: TeachersPartnershipContract.View) : RxPresenter<TeachersPartnershipContract.View>(view) {
        abstract fun getData()
    }
}
