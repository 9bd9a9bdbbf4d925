/*
 * Shows the user's commission coupons in a paged list that can be refreshed, and opens a detail
 * screen when a coupon is tapped. initView sets up the adapter and the refresh callbacks, then
 * asks the presenter for page 1. The presenter answers through getCouponListSueecss or
 * getCouponListError, which end the spinners and either append rows or show a toast. mItems is the
 * adapter's backing list, so rows are added or cleared there and then notifyDataSetChanged is
 * called.
 */
package com.elletra.edu.ui.commission

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.CouponsListDataResp
import com.elletra.edu.ui.binder.CouponsItemBinder
import com.elletra.edu.ui.commissionDet.CommissionCouponDetActivity

import kotlinx.android.synthetic.main.activity_my_commission_coupon.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class MyCommissionCouponActivity : BaseActivity<MyCommissionCouponPresenter>(), MyCommissionCouponContract.View {

    companion object {
        val TAG: String = MyCommissionCouponActivity::class.java.name
    }

    private val mAdapter: MultiTypeAdapter = MultiTypeAdapter()
    private val mItems: Items = Items()

    /**
     * The tapped coupon's id goes to CommissionCouponDetActivity under the "id" extra.
     */
    private val itemListener: CouponsItemBinder.CouponsItemListener = object: CouponsItemBinder.CouponsItemListener {
        override fun onItemClick(item: CouponsListDataResp) {

            val intent = Intent(this@MyCommissionCouponActivity, CommissionCouponDetActivity::class.java)
            intent.putExtra("id", item.id)
            ActivityUtils.startActivity(intent)
        }
    }

    override fun initView() {
        showBack()
        setCenterTitle("我的佣金券")

        recycler_view?.setEmptyView(R.drawable.icon_order_empty_nor, "暂无优惠券")

        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        mAdapter.register(CouponsListDataResp::class.java, CouponsItemBinder(TAG, itemListener))

        mAdapter.items = mItems
        recycler_view?.adapter = mAdapter

        refresh_layout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresener?.getCouponList(false)
            }

            // A refresh removes every current row before asking for page 1, so the list stays
            // empty until the response arrives. Load-more keeps the rows and appends to them.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mItems.clear()
                mAdapter.notifyDataSetChanged()
                mPresener?.getCouponList(true)
            }
        })

        mPresener?.getCouponList(true)
    }

    /**
     * Expands each coupon into as many identical rows as its count and appends them to the current
     * rows. For example, a count of 3 adds the same object three times. A count of 1, 0 or below
     * still adds it once, because --count must stay above zero for any further copy.
     */
    private fun setData(list: List<CouponsListDataResp>){

        //增加数量
        val newList: MutableList<CouponsListDataResp> = ArrayList()
        for(item in list){
            var count = item.count

            newList.add(item)
            while(--count >0){
                newList.add(item)
            }
        }

        mItems.addAll(newList)

        mAdapter?.notifyDataSetChanged()
    }

    override fun getCouponListSueecss(bean: EDUResponse<List<CouponsListDataResp>>?) {
        // Both finish calls are made, because the response does not say whether a refresh or a
        // load-more started it.
        refresh_layout?.finishLoadMore()
        refresh_layout?.finishRefresh()

        // Rows are added only when the code is 1 and data is non-null. Any other code ends the
        // spinners but leaves the list as it was and shows no message.
        if (bean?.code == 1) {
            if (bean.data != null) {
                setData(bean.data!!)
            }
        }
    }

    override fun getCouponListError(error: String?) {
        refresh_layout?.finishLoadMore()
        refresh_layout?.finishRefresh()

        error?.toast()
    }

    override fun initPresener(): MyCommissionCouponPresenter {
        return MyCommissionCouponPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_commission_coupon
    }
}
