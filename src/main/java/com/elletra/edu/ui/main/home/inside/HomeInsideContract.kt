/*
 * Defines the contract between a home list screen and its presenter. Most view callbacks come in
 * success and error pairs, one pair for refresh and one for load-more of the class list, plus
 * pairs for the class types and organisation types. getAllTeacherSueecss has no error partner.
 * RxPresenter supplies the presenter's view.
 */
package com.elletra.edu.ui.main.home.inside

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.ClassifyBean
import com.elletra.edu.model.bean.HomeFilterBean
import com.elletra.edu.model.bean.HomeItemBean

interface HomeInsideContract {
    interface View : BaseView {
        fun getFindClassListRefreshSueecss(bean: List<HomeItemBean>?)
        fun getFindClassListRefreshError(msg: String?)
        fun getFindClassListLoadSueecss(bean: List<HomeItemBean>?)
        fun getFindClassListLoadError(msg: String?)
        fun getClassTypeListSueecss(bean: List<ClassifyBean>?)
        fun getClassTypeListError(msg: String?)
        fun getAllTeacherSueecss()
        fun getOrganiTypeListSueecss(bean: List<ClassifyBean>?)
        fun getOrganiTypeListError(msg: String?)
    }

    abstract class Presenter(view: View) : RxPresenter<View>(view) {
        abstract fun getFindClassListRefresh()
        abstract fun getFindClassListLoad()
        abstract fun getClassTypeList()
        abstract fun getAllTeacher()
        abstract fun addMerkData(): List<HomeFilterBean>
        abstract fun getOrganiTypeList()
        /**
         * Every parameter defaults to null, so callers can pass only the filters they name; status
         * is a String here, not an Int.
         */
        abstract fun setScreen(
            address: String? = null,
            status: String? = null,
            userIds: String? = null,
            classTypeId: String? = null,
            sortType: String? = null,
            time: String? = null,
            organiId: Int? = null
        )

        abstract fun setScreenNull(type: Int)
    }
}
