/*
 * Declares both sides of the coupon detail screen: a presenter with one load request, and a view
 * that receives either the parsed response or an error message.
 */
package com.elletra.edu.ui.commissionDet

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.CouponDetModel
import com.elletra.edu.model.bean.EDUResponse

interface CommissionCouponDetContract {

    abstract class Presenter(view: View) : RxPresenter<View>(view) {
        abstract fun getCouponDet(id: String)
    }

    interface View: BaseView {
        fun getCouponDetSueecss(bean: EDUResponse<CouponDetModel>?)
        fun getCouponDetError(error: String?)
    }
}
