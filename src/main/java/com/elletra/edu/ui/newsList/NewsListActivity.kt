/*
 * Shows one notice type's messages in a paged list, with pull-to-refresh and load-more handled by
 * the presenter. The type comes from the serialized "bean" extra. A refresh replaces the contents
 * of the shared items list and a load-more appends to it, and one adapter that wraps that list
 * shows both. "Mark all read" sets every loaded item as viewed after the server confirms, then
 * broadcasts the notice type over EventBus. A detail-read event marks only the item that was
 * tapped last, found by its stored position and checked by id.
 */
package com.elletra.edu.ui.newsList

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.AppNewsSysBean
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.model.bean.resp.UnReadMsgInfoResp
import com.elletra.edu.ui.binder.AppSysNewsBinder
import com.elletra.edu.widget.EmptyRecyclerView
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 系统消息列表
 */
class NewsListActivity : BaseActivity<NewsListPresenter>(), NewsListContract.View {

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_news_list
    }

    override fun initPresener(): NewsListPresenter {
        return NewsListPresenter(this)
    }

    val items: Items = Items()
    var adapter: MultiTypeAdapter? = null
    /**
     * Stays -1 until the first tap. It is not reset on refresh, so it may later point at a
     * different message, which the id check in onEventBus catches.
     */
    private var index: Int = -1


    override fun initView() {
        val serializable = intent.getSerializableExtra("bean")
        showBack()
        // Without an UnReadMsgInfoResp extra, the title is left unset and the presenter keeps an
        // empty noticeType for its requests. Codes other than "0", "1" and "4" get an empty title.
        if (serializable is UnReadMsgInfoResp) {
            setCenterTitle(
                when (serializable.noticeType) {
                    "0" -> {
                        "系统消息"
                    }
                    "1" -> {
                        "课程消息"
                    }
                    "4" -> {
                        "机构消息"
                    }
                    else -> {
                        ""
                    }
                }
            )
            // 获取/设置通知类型
            mPresener?.setNoticeType(serializable.noticeType ?: "")
        }

        // Only the server request starts here; local items change in setAllAlreadySueecss once the
        // request succeeds.
        setRightText("全部已读") {
            mPresener?.clearReadMessage()
        }
        val rightText = findViewById<TextView>(R.id.right_text)
        rightText?.setTextColor(ContextCompat.getColor(this, R.color.color_666))

        adapter = MultiTypeAdapter()
        adapter?.register(
            AppNewsSysBean::class.java,
            AppSysNewsBinder(object : AppSysNewsBinder.NewsListener {
                // Only the position is recorded. The item is marked viewed later, when a
                // NEWS_READ_DETAIL event with a matching id arrives.
                override fun onClick(index: Int, item: AppNewsSysBean) {
                    this@NewsListActivity.index = index
                }
            })
        )
        //寄存数据
        adapter?.items = items

        val recyclerEdu = findViewById<EmptyRecyclerView>(R.id.recycler_edu)
        recyclerEdu?.adapter = adapter
    }

    override fun autoLoadSueecss(list: List<AppNewsSysBean>?) {
        val recyclerEduLayout = findViewById<SmartRefreshLayout>(R.id.recycler_edu_layout)
        recyclerEduLayout?.finishLoadMore()
        // A null or empty page ends paging. setNoMoreData(true) blocks further load-more until
        // onRefresh clears the flag.
        if (list.isNullOrEmpty()) {
            recyclerEduLayout?.setNoMoreData(true)
        } else {
            // The insert starts at the old size: with 10 rows shown and 10 arriving, position is
            // 10 and rows 10–19 are inserted.
            val position = items.size
            items.addAll(list)
            // 刷新数据
            adapter?.notifyItemRangeInserted(position, list.size)
        }
    }

    override fun autoLoadError(error: String?) {
        val recyclerEduLayout = findViewById<SmartRefreshLayout>(R.id.recycler_edu_layout)
        recyclerEduLayout?.finishLoadMore()
        (error ?: "请求失败").toast(this)
    }

    override fun autoRefreshSueecss(list: List<AppNewsSysBean>?) {
        val recyclerEduLayout = findViewById<SmartRefreshLayout>(R.id.recycler_edu_layout)
        recyclerEduLayout?.finishRefresh()
        // A null or empty refresh result keeps the old rows on screen instead of clearing them.
        if (!list.isNullOrEmpty()) {
            items.clear()
            items.addAll(list)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun autoRefreshError(error: String?) {
        val recyclerEduLayout = findViewById<SmartRefreshLayout>(R.id.recycler_edu_layout)
        recyclerEduLayout?.finishRefresh()
        (error ?: "请求失败").toast(this)
    }


    override fun initListener() {
        super.initListener()
        val recyclerEduLayout = findViewById<SmartRefreshLayout>(R.id.recycler_edu_layout)
        recyclerEduLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresener?.autoLoad()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clears the end-of-data flag from an earlier empty load-more, so paging can start
                // again from page 1.
                recyclerEduLayout?.setNoMoreData(false)
                //刷新
                mPresener?.autoRefresh()
            }
        })

        //首次进入自动刷新
        val newsLayout = findViewById<SmartRefreshLayout>(R.id.recycler_edu_layout)
        // This starts the same onRefresh path as a manual pull, so the first page comes through
        // autoRefresh.
        newsLayout?.autoRefresh()
    }


    override fun setAllAlreadyError(error: String?) {
        error?.toast(this)
    }

    override fun setAllAlreadySueecss(count: Int) {
        "全部已读".toast(this)
        // count is the server's data, or 0 when it is null. With 0, no rows change, but the toast
        // and the broadcast below still happen.
        if (count > 0) {
            for (item in items) {
                if (item is AppNewsSysBean) {
                    item.isViewed = 1
                }
            }
            adapter?.notifyDataSetChanged()
        }
        EventBusEvent.sendEventBus(EventBusEvent.NEWS_ALL_READ, mPresener?.newsType)
    }

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        when (event?.code) {
            EventBusEvent.NEWS_READ_DETAIL -> {
                val data = event?.data
                if (data is AppNewsSysBean) {
                    // Guards against the -1 default and against a position that is past the end
                    // after a shorter refresh.
                    if (index >= 0 && items.size > index) {
                        val item = items[index]
                        if (item is AppNewsSysBean) {
                            if (item.id == data.id) {
                                item.isViewed = 1
                                adapter?.notifyItemChanged(index, item)
                            }
                        }
                    }
                }
            }
        }
    }
}
