/*
 * Forwards a teacher lookup by user id to EDUApi.INSTANCE and passes the outcome to the view. A
 * response goes to the success callback and a network failure's message goes to the error
 * callback. The only state used is the view held in mView.
 */
package com.elletra.edu.ui.teacher_info

import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.TeachersInInfoDataResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import java.util.HashMap

class TeacherInInfoPresenter(view:TeacherInInfoContract.View) : TeacherInInfoContract.Presenter(view) {

    override fun getTeacherByUserId(headers: HashMap<String, Any>, body: String?) {
        EDUApi.INSTANCE.getTeacherByUserId(headers, body,
                object : EDUApi.EDUNetCallback<EDUResponse<TeachersInInfoDataResp>> {
                    override fun onSuccess(bean: EDUResponse<TeachersInInfoDataResp>?) {
                        // mView is nullable, so when it is null the result is dropped silently.
                        mView?.getTeacherByUserIdSueecss(bean)
                    }

                    override fun onFailed(throwable: EDUNetThrowable) {
                        // Only the throwable's message reaches the view, and it may be null.
                        mView?.getTeacherByUserIdError(
                                throwable.message)
                    }

                })
    }



}
