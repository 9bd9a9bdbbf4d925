/*
 * Declares the contract for a user-info screen: the presenter uploads an image or updates the user
 * from headers and a prepared body string, and the view gets each outcome through a paired success
 * or error callback.
 */
package com.elletra.edu.ui.main.mine.user_info

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.NullDataResp
import com.elletra.edu.model.bean.resp.OSSDataResp

interface UserInfoContract {


    abstract class Presenter(view: View) : RxPresenter<View>(view) {
        abstract fun uploadImg(headers: HashMap<String, Any>, body: String?)
        abstract fun updateUser(headers: HashMap<String, Any>, body: String?)
    }

    interface View : BaseView {
        fun getUploadImgSueecss(bean: EDUResponse<OSSDataResp>?)
        fun getUploadImgError(error: String?)
        fun getUpdateUserSueecss(bean: EDUResponse<NullDataResp>?)
        fun getUpdateUserError(error: String?)
    }
}
