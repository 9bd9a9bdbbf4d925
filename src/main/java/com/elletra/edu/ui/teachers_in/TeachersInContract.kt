/*
 * Declares the view and presenter pair for the teacher-joining screens. The presenter takes header
 * maps and string request bodies, and each request reports back through a matching success or
 * error callback on the View. The Presenter extends RxPresenter, which receives the view when it
 * is constructed.
 */
package com.elletra.edu.ui.teachers_in

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.ClassifyBean
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.OSSDataResp
import com.elletra.edu.model.bean.resp.UpdateTeacherDataResp
import java.util.HashMap

interface TeachersInContract {
    interface View : BaseView {
        fun getUpdateTeacherSueecss(bean: EDUResponse<UpdateTeacherDataResp>?)
        fun getUpdateTeacherError(error: String?)
        fun getModifyTeacherSueecss(bean: EDUResponse<Int>?)
        fun getModifyTeacherError(error: String?)
        fun getUploadImgSueecss(bean: EDUResponse<OSSDataResp>?)
        fun getUploadImgError(error: String?)
        /**
         * Receives only the list payload, not the whole response wrapper that the other success
         * callbacks get.
         */
        fun getClassTypeListSueecss(list: List<ClassifyBean>?)
        fun getClassTypeListError(error: String?)
    }

    abstract class Presenter(view: View) : RxPresenter<View>(view) {
        abstract fun updateTeacher(headers: HashMap<String, Any>, body: String?)
        abstract fun modifyTeacher(headers: HashMap<String, Any>, body: String?)
        abstract fun uploadImg(headers: HashMap<String, Any>, body: String?)
        abstract fun getClassTypeList()
    }
}
