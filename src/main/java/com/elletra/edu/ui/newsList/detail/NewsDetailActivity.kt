/*
 * Shows the detail of one notice passed in as the serializable "bean" extra. The activity picks a
 * title from the notice type and asks NewsDetailPresenter to load the detail by id. The single
 * result is shown in a one-item MultiTypeAdapter list. Pull-to-refresh reloads the same id, and
 * load-more is switched off.
 */
package com.elletra.edu.ui.newsList.detail

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.AppNewsDetailBean
import com.elletra.edu.model.bean.AppNewsSysBean
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.ui.binder.AppSysNewsDetailBinder
import com.elletra.edu.widget.EmptyRecyclerView
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class NewsDetailActivity : BaseActivity<NewsDetailPresenter>(), NewsDetailContract.View {

    /**
     * Notice taken from the intent. It stays null when the extra is missing or of another type,
     * and then initView sets no title and starts no load.
     */
    var bean: AppNewsSysBean?=null

    val items:Items = Items()
    var adapter:MultiTypeAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_news_list
    }

    override fun initPresener(): NewsDetailPresenter {
        return NewsDetailPresenter(this)
    }

    override fun initView() {

        val serializableExtra = intent.getSerializableExtra("bean")
        showBack()
        if(serializableExtra is AppNewsSysBean){
            val bean = serializableExtra
            // noticeType is a string code. Only "0", "1" and "4" get a title; any other value
            // leaves the title empty.
            val title = when(bean.noticeType){
                "0" -> "系统消息"
                "1" -> "课程消息"
                "4" -> "机构消息"
                else -> ""
            }
            setCenterTitle(title)
            this@NewsDetailActivity.bean = bean
            mPresener?.autoRefresh(bean.id)
        }

        adapter = MultiTypeAdapter()
        adapter?.register(AppNewsDetailBean::class.java,AppSysNewsDetailBinder())
        adapter?.items = items
        findViewById<EmptyRecyclerView>(R.id.recycler_edu)?.adapter = adapter
    }

    override fun autoRefreshSueecss(bean: AppNewsDetailBean?) {
        findViewById<SmartRefreshLayout>(R.id.recycler_edu_layout)?.finishRefresh()
        if(bean != null){
            // Sent only after a non-null detail arrives. It carries the notice from the intent,
            // not the loaded detail.
            EventBusEvent.sendEventBus(EventBusEvent.NEWS_READ_DETAIL,this.bean)
            // Clearing first keeps the list at exactly one entry across repeated refreshes.
            items.clear()
            items.add(bean)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun autoRefreshError(error: String?) {
        findViewById<SmartRefreshLayout>(R.id.recycler_edu_layout)?.finishRefresh()
        (error ?: "请求失败").toast(this)
    }


    override fun initListener() {
        super.initListener()
        findViewById<SmartRefreshLayout>(R.id.recycler_edu_layout)?.setEnableLoadMore(false)
        // Falls back to id -1 when no notice was received.
        findViewById<SmartRefreshLayout>(R.id.recycler_edu_layout)?.setOnRefreshListener { mPresener?.autoRefresh(this@NewsDetailActivity.bean?.id ?: -1) }
    }

}
