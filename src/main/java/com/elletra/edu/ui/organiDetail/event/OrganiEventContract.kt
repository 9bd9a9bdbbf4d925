/*
 * Declares the view and presenter types that pair OrganiEventFragment with OrganiEventPresenter;
 * neither adds members to its base.
 */
package com.elletra.edu.ui.organiDetail.event

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter

interface OrganiEventContract {

    interface View : BaseView {

    }

    abstract class Presenter(view: View) : RxPresenter<View>(view) {

    }
}
