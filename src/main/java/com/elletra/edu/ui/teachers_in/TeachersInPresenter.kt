/*
 * Forwards each contract request to the EDUApi singleton and routes the outcome to the view.
 * onSuccess hands the response to the matching success callback, and onFailed passes only the
 * throwable's message to the matching error callback. Calls through mView are null-safe, so a
 * result is dropped when the view is null. Three methods pass the caller's headers and body
 * through unchanged, while getClassTypeList builds its own request.
 */
package com.elletra.edu.ui.teachers_in

import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.ClassifyBean
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.OSSDataResp
import com.elletra.edu.model.bean.resp.UpdateTeacherDataResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import java.util.HashMap

class TeachersInPresenter(view: TeachersInContract.View) : TeachersInContract.Presenter(view){
    override fun updateTeacher(headers: HashMap<String, Any>, body: String?) {
        EDUApi.INSTANCE.updateTeacher(headers, body,object : EDUApi.EDUNetCallback<EDUResponse<UpdateTeacherDataResp>>{
            override fun onSuccess(bean: EDUResponse<UpdateTeacherDataResp>?) {
                mView?.getUpdateTeacherSueecss(bean)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getUpdateTeacherError(throwable.message)
            }

        })
    }

    override fun modifyTeacher(headers: HashMap<String, Any>, body: String?) {
        EDUApi.INSTANCE.modifyTeacher(headers, body,object : EDUApi.EDUNetCallback<EDUResponse<Int>>{
            override fun onSuccess(bean: EDUResponse<Int>?) {
                mView?.getModifyTeacherSueecss(bean)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getModifyTeacherError(throwable.message)
            }

        })    }

    override fun uploadImg(headers: HashMap<String, Any>, body: String?) {
        EDUApi.INSTANCE.uploadImg(headers, body,object : EDUApi.EDUNetCallback<EDUResponse<OSSDataResp>>{
            override fun onSuccess(bean: EDUResponse<OSSDataResp>?) {
                mView?.getUploadImgSueecss(bean)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getUploadImgError(throwable.message)
            }

        })    }

    override fun getClassTypeList() {
        val headers = hashMapOf<String, Any>()
        val params = hashMapOf<String, Any>()
        // Creates the request body from the endpoint path and an empty parameter map; the same
        // headers map goes both to onBody and to the API call.
        val post = RxPresenter.onBody("/api/class/getClassTypeList", params, headers)
        EDUApi.INSTANCE.getClassTypeList(headers,post,object : EDUApi.EDUNetCallback<EDUResponse<List<ClassifyBean>?>>{
            override fun onSuccess(bean: EDUResponse<List<ClassifyBean>?>?) {
                // Unwraps data before handing it on, so the view gets null both when the response
                // is null and when it carries no data.
                mView?.getClassTypeListSueecss(bean?.data)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getClassTypeListError(throwable.message)
            }

        })
    }
}
