/*
 * Shows one status-filtered page of courses in a refreshable, pageable list. The fragment stores
 * its status code in its arguments and hands it to a CourseManagerPresenter. Pull-to-refresh calls
 * loadDataUp and load-more calls loadDataDown. The presenter answers through the four view
 * callbacks, which update the shared mItems list and stop the refresh or load-more indicator. Item
 * rows report taps back through the binder listener, which opens other screens for that class.
 */
package com.elletra.edu.ui.courseManager

import android.content.Intent
import android.os.Bundle

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.elletra.edu.R
import com.elletra.edu.base.BaseFragment
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.resp.CourseManagerDataResp
import com.elletra.edu.ui.binder.CourseManagerItemBinder
import com.elletra.edu.ui.order.audition.AuditionListActivity
import com.elletra.edu.ui.order.list.OrderActivity

import kotlinx.android.synthetic.main.fragment_course_manager.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class CourseManagerFragment(): BaseFragment<CourseManagerPresenter>(), CourseManagerContract.View, CourseManagerItemBinder.CourseManagerItemListener {

    /**
     * Keeping the type in arguments rather than a field lets it survive when the system recreates
     * the fragment through the no-arg constructor.
     */
    constructor(type: Int) : this() {
        arguments = Bundle().apply { putInt("type", type) }
    }

    /**
     * Read from arguments on each access; throws if the fragment was created without arguments.
     */
    private val type: Int get() = requireArguments().getInt("type")
    private val mAdapter: MultiTypeAdapter = MultiTypeAdapter()
    private val mItems: Items = Items()

    override fun initPresener(): CourseManagerPresenter {
        // The type captured here is sent as the status on every request this presenter makes.
        return CourseManagerPresenter(this, type)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_manager
    }

    override fun initView() {
        // Starts a refresh on open, which reaches onRefresh and loads the first page.
        refresh_layout?.autoRefresh()
        mAdapter.register(CourseManagerDataResp::class.java, CourseManagerItemBinder(this))
        mAdapter.items = mItems
        recycler_view?.adapter = mAdapter
        recycler_view.setEmptyView(R.drawable.icon_order_empty_nor, "暂无课程")
    }

    override fun initListener() {
        super.initListener()
        refresh_layout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresener?.loadDataDown()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Load-more is enabled again on every refresh, so a fresh first page can be paged
                // again after an earlier load ended with no more data.
                refresh_layout?.setEnableLoadMore(true)
                mPresener?.loadDataUp()
            }
        })
    }

    /**
     * Replaces the whole list; a null or empty result leaves it empty, so the empty view shows.
     */
    override fun loadDataUpSuccess(list: List<CourseManagerDataResp>?) {
        refresh_layout?.finishRefresh()

        mItems.clear()
        if (list != null && list.isNotEmpty()) {
            mItems.addAll(list)
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Appends to the current list and notifies only the new range. With 10 rows shown and 10 more
     * received, rows 10 to 19 are inserted.
     */
    override fun loadDataDownSuccess(list: List<CourseManagerDataResp>?) {
        if (list != null && list.isNotEmpty()) {
            val size = mItems.size
            mItems.addAll(list)
            mAdapter.notifyItemRangeInserted(size, list.size)
        }

        // An empty or null page marks the end, so no further load-more is offered.
        if (list != null && list.isNotEmpty()) {
            refresh_layout?.finishLoadMore()
        } else {
            refresh_layout?.finishLoadMoreWithNoMoreData()
        }
    }

    override fun loadDataUpError(error: String?) {
        refresh_layout?.finishRefresh()
        // A null message stops the indicator without a toast.
        error?.toast(context)
    }

    override fun loadDataDownError(error: String?) {
        refresh_layout?.finishLoadMore()
        error?.toast(context)
    }

    /**
     * Opens the audition list for the tapped row's class.
     */
    override fun audition(item: CourseManagerDataResp) {
        val intent = Intent(context, AuditionListActivity::class.java).apply {
            putExtra("classId",item.classId)
        }
        startActivity(intent)
    }

    /**
     * Opens the order list for the tapped row's class.
     */
    override fun toOrder(item: CourseManagerDataResp) {
        val intent = Intent(context, OrderActivity::class.java).apply {
            putExtra("classId",item.classId)
        }
        startActivity(intent)
    }

    private fun setData() {
        when (type) {
            -3 -> {}
            3 -> {}
            4 -> {}
            -1 -> {}
            2 -> {}
        }
    }
}
