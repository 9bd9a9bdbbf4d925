/*
 * Defines the MVP contract for the withdrawal screen. The View gets a success and an error
 * callback for each of two requests: the withdrawal application and the withdrawal-status update.
 * The Presenter, built on RxPresenter with that View, declares one method per request. Success
 * callbacks take a possibly null EDUResponse, and error callbacks take a possibly null message.
 */
package com.elletra.edu.ui.balance

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.req.UpdateUserWithdrawStatusReq
import com.elletra.edu.model.bean.req.WithdrawalApplicationReq
import com.elletra.edu.model.bean.resp.UpdateUserWithdrawStatusResp
import com.elletra.edu.model.bean.resp.WithdrawalApplicationResp

interface WithdrawalApplicationContract {
    interface View : BaseView {
        fun withdrawalApplicationSuccess(bean: EDUResponse<WithdrawalApplicationResp>?)
        fun withdrawalApplicationError(error:String?)
        fun updateUserWithdrawStatusSuccess(bean: EDUResponse<UpdateUserWithdrawStatusResp>?)
        fun updateUserWithdrawStatusError(error:String?)
    }

    /**
     * Concrete presenters must send each request and report back only through the matching pair of
     * View callbacks.
     */
    abstract class Presenter(view: View) : RxPresenter<WithdrawalApplicationContract.View>(view) {
        abstract fun withdrawalApplication(bean:WithdrawalApplicationReq)
        abstract fun updateUserWithdrawStatus(bean:UpdateUserWithdrawStatusReq)
    }
}
