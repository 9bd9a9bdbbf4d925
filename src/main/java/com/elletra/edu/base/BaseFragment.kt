/*
 * Base fragment that creates its presenter in onViewCreated, before the superclass runs, and
 * detaches it in onDestroy. This means the presenter is null until the view exists and is rebuilt
 * each time the view is created again.
 */
package com.elletra.edu.base

import android.os.Bundle
import android.view.View

abstract class BaseFragment<P:BasePresenter> :SimpleFragment(),BaseView{
    override fun showLoading() {
    }

    override fun dismissLoading() {
    }
    protected var mPresener: P?=null

    abstract fun initPresener(): P

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mPresener=initPresener()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresener?.detachView()
    }
}
