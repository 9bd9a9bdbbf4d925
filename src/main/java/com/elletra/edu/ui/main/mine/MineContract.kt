/*
 * Pairs a view that receives either the user-info result or an error message with a presenter that
 * starts that request from a header map and optional body.
 */
package com.elletra.edu.ui.main.mine

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.resp.UserDataResp

import java.util.HashMap

interface MineContract{

    interface View: BaseView {
        fun onUserInfoSueecss(bean: UserDataResp?)
        fun onUserInfoError(error:String?)
    }
    abstract class Presenter(view: View): RxPresenter<View>(view){
        abstract fun getUserInfo(header: HashMap<String, Any>, body: String?)
    }

}
