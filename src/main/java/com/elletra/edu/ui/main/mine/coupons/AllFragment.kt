/*
 * Lists the user's coupons for one status in a pull-to-refresh list. The status comes from the
 * fragment arguments and goes to CouponsListPresenter, which answers through getCouponListSueecss
 * or getCouponListError. Each successful list is expanded by coupon count and appended to mItems,
 * the one list behind the MultiTypeAdapter. Loading starts in lazyInit and again on each
 * pull-to-refresh. The spinner is closed by a 1500 ms timer, not by the response.
 */
package com.elletra.edu.ui.main.mine.coupons

import android.content.Intent
import android.os.Bundle

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.elletra.edu.R
import com.elletra.edu.base.LazyFragment
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.CouponsListDataResp
import com.elletra.edu.ui.binder.CouponsItemBinder
import com.elletra.edu.ui.organiDetail.OrganiDetailActivity
import com.elletra.edu.widget.EmptyRecyclerView

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class AllFragment() : LazyFragment<CouponsListPresenter>(), CouponsListContract.View {

    /**
     * Keeps type in the arguments Bundle, so the value comes back when the framework recreates the
     * fragment through the no-argument constructor.
     */
    constructor(type: Int) : this() {
        arguments = Bundle().apply { putInt("type", type) }
    }

    /**
     * Throws IllegalStateException if no arguments were set, as when the no-argument constructor
     * is called directly.
     */
    val type: Int get() = requireArguments().getInt("type")

    companion object {
        val TAG: String = AllFragment::class.java.name
    }

    private val mAdapter = MultiTypeAdapter()
    /**
     * Emptied only in onRefresh, so a response without a refresh before it is appended to what is
     * already shown.
     */
    val mItems: Items = Items()

    override fun lazyInit() {

        mPresener?.getCouponList(type)
        // The delayed task looks the layout up again through the nullable view, so nothing happens
        // if the view is gone within 1500 ms.
        requireView().findViewById<EmptyRecyclerView>(R.id.recycler_view)
            ?.postDelayed({
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
            }, 1500)

    }

    override fun getLayoutId(): Int = R.layout.fragment_coupons

    override fun initPresener(): CouponsListPresenter = CouponsListPresenter(this)

    override fun initView() {
        requireView().findViewById<EmptyRecyclerView>(R.id.recycler_view)
            ?.setEmptyView(R.drawable.icon_order_empty_nor, "暂无优惠券")
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            ?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Clearing before the request keeps the new result from being appended to the
                    // old one.
                    mItems.clear()
                    mAdapter.notifyDataSetChanged()
                    mPresener?.getCouponList(type)
                    requireView().findViewById<EmptyRecyclerView>(R.id.recycler_view)
                        ?.postDelayed({
                            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                                ?.finishRefresh()
                        }, 1500)

                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                }

            })
    }

    private val itemListener = object : CouponsItemBinder.CouponsItemListener {
        override fun onItemClick(item: CouponsListDataResp) {
            // Taps on coupons with any other status are ignored.
            if (item.status == 1) {//只有可用的优惠卷可以点击
                toOrganiDetailPage(item)
            }
        }
    }

    /**
     * A null organizationName is sent as an empty string.
     */
    private fun toOrganiDetailPage(item: CouponsListDataResp) {
        startActivity(
            Intent(
                activity, OrganiDetailActivity::class.java
            ).putExtra("name", item.organizationName ?: "").putExtra(
                "id",
                item.organizationId
            )
        )
    }

    private fun setData(list: List<CouponsListDataResp>) {
        val data: MutableList<CouponsListDataResp> = ArrayList()
        // 按 count 重复添加同一张优惠券
        list.forEach {
            // Example: count 3 adds the coupon once, then the loop runs for size 2 and 1 and stops
            // at 0, so there are three copies in all; count 0 or less still gives one copy.
            var size = it.count
            data.add(it) //加上自己
            while (--size > 0) { //从自己后面开始加
                data.add(it)
            }
        }
        // Runs on every response: the binder is registered again and the adapter, still backed by
        // mItems, is set on the recycler view again.
        mAdapter.register(CouponsListDataResp::class.java, CouponsItemBinder(TAG, itemListener))
        mItems.addAll(data)
        mAdapter.items = mItems

        requireView().findViewById<EmptyRecyclerView>(R.id.recycler_view)?.adapter = mAdapter

    }

    override fun getCouponListSueecss(bean: EDUResponse<List<CouponsListDataResp>>?) {
        // A null bean, a code other than 1 or null data leaves the list unchanged and shows no
        // message.
        if (bean != null && bean.code == 1) {
            bean.data?.let {
                setData(it)
            }
        }
    }

    override fun getCouponListError(error: String?) {
        // A null message shows no toast.
        if (error != null) {
            error.toast()
        }
    }

}
