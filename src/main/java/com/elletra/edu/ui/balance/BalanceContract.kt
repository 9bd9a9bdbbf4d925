/*
 * Links the balance presenter, which takes a user id, to its view, which receives either the raw
 * response or an error message.
 */
package com.elletra.edu.ui.balance

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.BalanceResp

interface BalanceContract {

    abstract class Presenter(view: View) : RxPresenter<View>(view) {
        abstract fun getBalance(userId: Int)
    }

    interface View : BaseView {
        fun getBalanceSueecss(bean: EDUResponse<BalanceResp>?)
        fun getBalanceError(error: String?)
    }
}
