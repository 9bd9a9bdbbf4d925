/*
 * Lists the audition entries of one class, given by the "classId" extra, with pull-down refresh
 * and pull-up paging driven by AuditionListPresenter. Refresh results replace the list, and page
 * results are appended to it. An empty page marks the list as having no more data. Tapping an
 * entry opens an EditDialog with its current remark. Saving or updating a remark goes through the
 * presenter and then reloads the list from the top.
 */
package com.elletra.edu.ui.order.audition

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.resp.AuditionDataResp
import com.elletra.edu.ui.binder.AuditionListItemBinder
import com.elletra.edu.ui.dialog.EditDialog
import com.elletra.edu.widget.EmptyRecyclerView
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class AuditionListActivity : BaseActivity<AuditionListPresenter>(), AuditionListContract.View {

    private val allList: ArrayList<AuditionDataResp> = arrayListOf()

    private val mAdapter = MultiTypeAdapter()

    private val mItems = Items()


    /**
     * Shared by every row binder. EditDialog decides whether save or updateRemark fires, and both
     * pass the tapped entry's id so the presenter knows which audition to change.
     */
    private val itemListener = object : AuditionListItemBinder.AuditionListItemListener {
        override fun onItemClick(item: AuditionDataResp) {

            EditDialog(
                this@AuditionListActivity,
                item.remark,
                object : EditDialog.OnEditDialogListener {
                    override fun save(result: String?) {
                        mPresener?.savaRemark(result, item.id)
                    }

                    override fun updateRemark(result: String?) {
                        mPresener?.updateRemark(result, item.id)
                    }
                }
            ).show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_recycleview
    }

    override fun initPresener(): AuditionListPresenter {
        val classId = intent.getIntExtra("classId" , -1)
        // A missing extra reads as -1. The screen shows a toast and goes back, and the presenter
        // is then built with the id as it stands.
        if(classId == -1) {
            "课程ID异常,请重试".toast(this)
            onBackPressed()
        }
        return AuditionListPresenter(this, classId)
    }

    override fun initView() {
        setCenterTitle("试听列表")
        showBack()
        mItems.addAll(allList)
        mAdapter.register(AuditionDataResp::class.java, AuditionListItemBinder(itemListener))
        mAdapter.items = mItems
        findViewById<EmptyRecyclerView>(R.id.recycler_view)?.adapter = mAdapter
        // Starts the first load through the refresh path, which calls loadDataUp.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoRefresh()

        findViewById<EmptyRecyclerView>(R.id.recycler_view)?.setEmptyView(
            R.drawable.icon_order_empty_nor,
            "暂无数据"
        )

    }

    override fun initListener() {
        //上拉下拉处理
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    mPresener?.loadDataDown()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Turns load-more back on before fetching the first page again.
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(true)
                    mPresener?.loadDataUp()
                }
            })
    }

    // 下拉刷新返回数据
    override fun loadDataUpSuccess(list: List<AuditionDataResp>?) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
        // Cleared even on a null or empty result, so a refresh with no data leaves the list empty.
        mItems.clear()
        if (!list.isNullOrEmpty()) mItems.addAll(list)
        mAdapter.notifyDataSetChanged()
    }

    // 上拉加载返回数据
    override fun loadDataDownSuccess(list: List<AuditionDataResp>?) {

        if (!list.isNullOrEmpty()) {
            // The old size is the insert position. With 10 rows and a page of 5, rows 10 to 14 are
            // announced as inserted.
            val size = mItems.size
            mItems.addAll(list)
            mAdapter.notifyItemRangeInserted(size, list.size)
        }
        // A null or empty page ends paging. A page with rows only closes the current load so more
        // can follow.
        if (list.isNullOrEmpty() || list.isEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMoreWithNoMoreData()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
        }

    }

    override fun loadDataUpError(error: String?) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
        error?.toast(this)
    }

    override fun loadDataDownError(error: String?) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
        error?.toast(this)
    }

    override fun savaRemarkSuccess(dataResp: AuditionDataResp?) {
        "备注保存成功".toast()
        // Reloads from the first page so the changed remark shows. That reload drops any appended
        // pages.
        mPresener?.loadDataUp()
    }

    override fun upDataRemarkSuccess(dataResp: String?) {
        "备注更新成功".toast()
        mPresener?.loadDataUp()
    }

    override fun savaRemarkError(error: String?) {
        error?.toast(this)
    }
}
