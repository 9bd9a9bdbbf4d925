/*
 * Base activity that lays content out under a transparent status bar, inflates the subclass
 * layout, and registers itself in the app-wide activity list and, when asked, on EventBus. Setup
 * hooks then run in a fixed order: initActionBar, initView, initListener. onDestroy reverses the
 * registrations. EventBus events arrive on the main thread and are passed to the overridable
 * onEventBus and onStickyEventBus.
 */
package com.elletra.edu.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.elletra.edu.R
import com.elletra.edu.extension.addActivity
import com.elletra.edu.extension.removeActivity
import com.elletra.edu.model.bean.EventBusEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class SimpleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val decorView = window.decorView
            //使Activity的视图显示在状态栏之上
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // The layout is set before the hooks run, so initActionBar and initView can find views.
        setContentView(getLayoutId())
        setTransparentForWindow(this)
        EDUApplication.activities.addActivity(this)
        // isRegisterEventBus must return the same value here and in onDestroy. Otherwise
        // unregister is skipped for a registered activity, or called for one that never
        // registered.
        if (isRegisterEventBus())
            EventBus.getDefault().register(this)
        // Subclasses such as ToolbarActivity use this hook to install the toolbar before initView
        // runs.
        initActionBar()
        initView()
        initListener()
    }

    fun setStatusBarLightOrDark(isLight: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With no window there is nothing to change, so the method returns.
            var vis = window?.decorView?.systemUiVisibility ?: return
            vis = when (isLight) {
                //true 白色, 设置状态栏的图标为深色
                true -> vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                //false 黑色, 设置状态栏的图标为白色
                false -> vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            window?.decorView?.systemUiVisibility = vis
        }
    }

    /**
     * From M up the status bar is fully transparent. On LOLLIPOP through M-1 it uses the
     * translucent colour resource. Below LOLLIPOP nothing changes.
     */
    fun setTransparentForWindow(activity: AppCompatActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.statusBarColor = resources.getColor(R.color.translucent)
        }
    }

    //region eventBus处理
    open fun isRegisterEventBus() = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventBusCome(event: EventBusEvent?) {
        onEventBus(event)
    }

    /**
     * A sticky subscriber also receives the last posted sticky event as soon as it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    open fun onStickyEventBusCome(event: EventBusEvent?) {
        onStickyEventBus(event)
    }

    protected open fun onEventBus(event: EventBusEvent?) {}

    protected open fun onStickyEventBus(event: EventBusEvent?) {}
    //endregion

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same check as onCreate, so only registered activities unregister.
        if (isRegisterEventBus())
            EventBus.getDefault().unregister(this)
        EDUApplication.activities.removeActivity(this)
    }

    open fun initActionBar() {

    }

    open fun initListener() {
    }

    abstract fun initView()

    abstract fun getLayoutId(): Int

}
