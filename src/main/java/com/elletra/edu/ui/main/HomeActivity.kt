/*
 * Hosts a HomeFragment below a back button. The title comes from the goTo extra: 课程 (course) for
 * "course", 活动 (event) for "event", and none otherwise. The fragment receives organiId and goTo
 * from the launching intent.
 */
package com.elletra.edu.ui.main

import android.os.Bundle

import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.base.BasePresenter
import com.elletra.edu.ui.main.home.HomeFragment

class HomeActivity : BaseActivity<BasePresenter>() {

    override fun initView() {
        showBack()
        if (intent.getStringExtra("goTo") == "course"){
            setCenterTitle("课程")
        }else if(  intent.getStringExtra("goTo") == "event"){
            setCenterTitle("活动")
        }
        // A recreated screen (after a rotation) already holds its restored fragment.
        if (supportFragmentManager.findFragmentById(R.id.home_frameLayout) == null) supportFragmentManager.beginTransaction()
            .add(
                R.id.home_frameLayout,HomeFragment().also {
                    it.arguments = Bundle().apply {
                        // An intent without organiId gives the fragment -1.
                        putInt("organiId", intent.getIntExtra("organiId",-1))
                        putString("goTo", intent.getStringExtra("goTo"))
                    }
                }
            )
            .commit()
    }

    /**
     * Returns an anonymous BasePresenter whose detachView does nothing, since this screen has no
     * presenter work.
     */
    override fun initPresener(): BasePresenter {
        return object : BasePresenter {
            override fun detachView() {
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }
}
