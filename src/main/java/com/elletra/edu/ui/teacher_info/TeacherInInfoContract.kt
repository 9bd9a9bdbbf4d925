/*
 * Declares the teacher-lookup contract: the presenter takes request headers and an optional body,
 * and answers through one of the view's two callbacks.
 */
package com.elletra.edu.ui.teacher_info

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.TeachersInInfoDataResp
import java.util.HashMap

interface TeacherInInfoContract {

    abstract class Presenter(view: View) : RxPresenter<View>(view) {
        abstract fun getTeacherByUserId(headers: HashMap<String, Any>, body: String?)
    }

    interface View : BaseView {
        /**
         * Receives the whole response, which may be null, so callers check it themselves.
         */
        fun getTeacherByUserIdSueecss(bean: EDUResponse<TeachersInInfoDataResp>?)
        fun getTeacherByUserIdError(error: String?)
    }


}
