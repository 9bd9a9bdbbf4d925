package com.elletra.edu.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elletra.edu.model.bean.EventBusEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class SimpleFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered only while the view exists, so handlers can always reach their views.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        initView()
        initListener()
    }

    fun setStatusBarLightOrDark(isLight: Boolean) {
        (activity as? SimpleActivity)?.setStatusBarLightOrDark(isLight)
    }

    //region eventBus处理
    open fun isRegisterEventBus() = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventBusEvent(event: EventBusEvent?) {
        onEventBus(event)
    }

    protected open fun onEventBus(event: EventBusEvent?) {}
    //endregion

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    open fun initListener() {
    }

    abstract fun initView()

    abstract fun getLayoutId(): Int
}
