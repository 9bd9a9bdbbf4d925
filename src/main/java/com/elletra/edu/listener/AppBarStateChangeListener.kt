package com.elletra.edu.listener

import com.google.android.material.appbar.AppBarLayout

/**
 * Reports only state transitions. It starts as IDLE, so a first partial offset is not reported.
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
    //记录上一次的状态
    private var mCurrentState: State = State.IDLE

    enum class State {
        EXPANDED, COLLAPSED, IDLE
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // An offset of 0 means fully expanded.
        if (verticalOffset == 0) {
            // The callback fires only when the state differs from the last one.
            if (mCurrentState != State.EXPANDED)
                onStateChanged(appBarLayout, State.EXPANDED)
            mCurrentState = State.EXPANDED
        } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
            if (mCurrentState != State.COLLAPSED)
                onStateChanged(appBarLayout, State.COLLAPSED)
            mCurrentState = State.COLLAPSED
        } else {
            if (mCurrentState != State.IDLE)
                onStateChanged(appBarLayout, State.IDLE)
            mCurrentState = State.IDLE
        }
    }

    /**
     * if you want to change your view's state base on current state,
     * you can override this and implements your logic
     *
     * @param appBarLayout appBarLayout
     * @param state        current state
     */
    abstract fun onStateChanged(
        appBarLayout: AppBarLayout?,
        state: State?
    )
}
