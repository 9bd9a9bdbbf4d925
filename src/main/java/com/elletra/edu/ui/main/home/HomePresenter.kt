package com.elletra.edu.ui.main.home

/**
 * Concrete home presenter that adds nothing beyond the contract's abstract presenter.
 */
class HomePresenter(view : HomeContract.View) :HomeContract.Presenter(view) {
}
