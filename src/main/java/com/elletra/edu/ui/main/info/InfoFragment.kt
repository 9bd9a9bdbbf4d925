package com.elletra.edu.ui.main.info

import com.elletra.edu.R
import com.elletra.edu.base.LazyFragment
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.model.bean.resp.UnReadMsgInfoResp
import com.elletra.edu.ui.binder.AppNewsBinder
import kotlinx.android.synthetic.main.fragment_info.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 信息：未读消息分组
 */
class InfoFragment : LazyFragment<InfoPresenter>(), InfoContract.View {

    private val items = Items()
    private val adapter = MultiTypeAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_info

    override fun initPresener(): InfoPresenter = InfoPresenter(this)

    override fun isRegisterEventBus(): Boolean = true

    override fun lazyInit() {
        mPresener?.getUnreadMessageInfo()
    }

    override fun initView() {
        setCenterTitle("消息")
        adapter.register(UnReadMsgInfoResp::class.java, AppNewsBinder())
        adapter.items = items
        info_recycler?.adapter = adapter
        info_recycler?.setEmptyView(R.drawable.icon_order_empty_nor, "暂无消息")
    }

    override fun initListener() {
        super.initListener()
        info_recycler_layout?.setEnableLoadMore(false)
        info_recycler_layout?.setOnRefreshListener { mPresener?.getUnreadMessageInfo() }
    }

    override fun getUnreadMessageInfoSueecss(list: List<UnReadMsgInfoResp>?) {
        info_recycler_layout?.finishRefresh()
        items.clear()
        if (!list.isNullOrEmpty()) {
            items.addAll(list)
        }
        adapter.notifyDataSetChanged()
    }

    override fun getUnreadMessageInfoError(error: String?) {
        info_recycler_layout?.finishRefresh()
        (error ?: "请求失败").toast(context)
    }

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        // 1001 全部已读, 1002 阅读详情, 1003 登录成功
        when (event?.code) {
            EventBusEvent.NEWS_ALL_READ, EventBusEvent.NEWS_READ_DETAIL, EventBusEvent.MINE_LOGIN_SUEECSS -> {
                mPresener?.getUnreadMessageInfo()
            }
        }
    }
}
