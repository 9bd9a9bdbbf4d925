/*
 * Declares an empty view and presenter pair for the course tab that adds nothing to BaseView or
 * RxPresenter.
 */
package com.elletra.edu.ui.organiDetail.course

import com.elletra.edu.base.BaseView
import com.elletra.edu.base.RxPresenter

interface OrganiCourseContract{

    interface View: BaseView {

    }

    abstract class Presenter(view: View)
        : RxPresenter<View>(view){

    }
}
