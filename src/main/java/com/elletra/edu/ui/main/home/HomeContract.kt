/*
 * Declares the empty view and presenter types that the home screen's fragment and presenter
 * implement.
 */
package com.elletra.edu.ui.main.home

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter

interface HomeContract {

    interface View : BaseView {

    }

    abstract class Presenter(view: View) : RxPresenter<View>(view) {

    }
}
