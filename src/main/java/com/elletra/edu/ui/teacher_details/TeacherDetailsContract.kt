package com.elletra.edu.ui.teacher_details

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.TeacherDetailsDataResp

/**
 * Defines the contract for the teacher detail screen. The view receives either the raw response or
 * an error message, and the presenter loads details by teacher id.
 */
interface TeacherDetailsContract {
    interface View : BaseView {
        fun getTeacherDetailTeacherIdSueecss(bean: EDUResponse<TeacherDetailsDataResp>?)
        fun getTeacherDetailTeacherIdError(error: String?)
    }

    abstract class Presenter(view: View) : RxPresenter<View>(view) {
        abstract fun getTeacherDetailTeacherId(teacherId: Int)
    }
}
