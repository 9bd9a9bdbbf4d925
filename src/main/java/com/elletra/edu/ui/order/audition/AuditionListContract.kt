/*
 * Declares the audition list screen's contract. The activity uses loadDataUp for refresh and
 * loadDataDown for the next page, and each has its own success and error callback. Remark saves
 * and updates report back through their own success callbacks, and savaRemarkError reports a
 * failed save.
 */
package com.elletra.edu.ui.order.audition

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.resp.AuditionDataResp

interface AuditionListContract {

    interface View : BaseView {
        fun loadDataUpSuccess(list: List<AuditionDataResp>?)
        fun loadDataDownSuccess(list: List<AuditionDataResp>?)
        fun loadDataUpError(error: String?)
        fun loadDataDownError(error: String?)
        fun savaRemarkSuccess(dataResp: AuditionDataResp?)
        fun upDataRemarkSuccess(dataResp: String?)
        fun savaRemarkError(error: String?)
    }

    abstract class Presenter(view: View) : RxPresenter<AuditionListContract.View>(
        view
    ) {

        abstract fun loadDataUp()
        abstract fun loadDataDown()
        /**
         * id is the audition entry's id. remark may be null, as the edit dialog hands it over.
         */
        abstract fun savaRemark(remark: String?, id: String)
        abstract fun updateRemark(remark: String?, id: String)
    }
}
