/*
 * Concrete course presenter with no behaviour beyond its RxPresenter base.
 */
package com.elletra.edu.ui.organiDetail.course

class OrganiCoursePresenter(view: OrganiCourseContract.View)
    : OrganiCourseContract.Presenter(view) {

}
