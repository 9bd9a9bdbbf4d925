/*
 * Shows a pull-to-refresh list of coupons that a parent partner can claim. The presenter fetches
 * the pages, and getCouponListSueecss hands them to setData, which repeats each coupon by its
 * count. isParentPartner switches between the apply button and the my-coupons button. The item
 * click handler later reads that visibility to decide whether a claim is allowed. A successful
 * claim clears the list and asks again for the first page.
 */
package com.elletra.edu.ui.parent

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.DetailCouponBean
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.CouponsListDataResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.ui.binder.CouponsItemBinder
import com.elletra.edu.ui.commission.MyCommissionCouponActivity
import kotlinx.android.synthetic.main.activity_parent.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ParentActivity : BaseActivity<ParentCouponsListPresenter>(), ParentCouponsListContract.View {

    private val mAdapter: MultiTypeAdapter = MultiTypeAdapter()
    private val mItems = Items()

    override fun getLayoutId() = R.layout.activity_parent

    override fun isRegisterEventBus() = true

    override fun initPresener() = ParentCouponsListPresenter(this)

    override fun initView() {
        setToolbarColor(ColorUtils.getColor(R.color.transparent))
        // The status view is inserted at index 0 so it sits before the toolbar's other children,
        // and the !! throws if getStatusView returns null.
        findViewById<Toolbar>(R.id.parent_titleLL).addView(getStatusView()!!, 0)

        parent_back.setOnClickListener { onBackPressed() }

        recycler_view?.setEmptyView(R.drawable.icon_order_empty_nor,"暂无优惠券")

        recycler_view?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter.register(CouponsListDataResp::class.java, CouponsItemBinder(TAG, itemListener))
        mAdapter.items = mItems
        recycler_view?.adapter = mAdapter

        // First partner check; onResume calls it again each time the screen returns to the
        // foreground, so the buttons follow the latest server answer.
        isParentPartner()
    }

    override fun initListener() {
        parent_btn.setOnClickListener {
            ActivityUtils.startActivity(ParentAgreementActivity::class.java)
        }

        // Load-more asks with false and keeps the current rows. Refresh clears the rows first,
        // because setData only appends, so the new first page replaces the old list instead of
        // stacking on it.
        refresh_layout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresener?.getCouponList(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mItems?.clear()
                mAdapter.notifyDataSetChanged()
                mPresener?.getCouponList(true)
            }
        })

        // The initial load is requested with true, the same argument refresh uses.
        mPresener?.getCouponList(true)

        parent_my.setOnClickListener {
            ActivityUtils.startActivity(MyCommissionCouponActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        isParentPartner()
    }

    /**
     * The visibility of parent_my serves as the partner flag set by isParentPartner. Non-partners
     * get a toast asking them to apply. Partners can only claim items whose statusName equals the
     * claimable label.
     */
    private val itemListener = object : CouponsItemBinder.CouponsItemListener {
        override fun onItemClick(item: CouponsListDataResp) {
            if (parent_my.visibility == View.VISIBLE) {
                if (item.statusName == "立即领取") {
                    getCoupon(item.id)
                }
            } else {
                ToastUtils.showLong("您还不是家长合伙人，立即申请吧")
            }
        }
    }

    /**
     * Claims one unit of the coupon. The empty map is passed both as the first argument and to
     * onBody along with params. Success needs both success true and code 1. The list is then
     * cleared and the first page requested again, so the rows are rebuilt from that reload. Any
     * other answer toasts its message, and a network failure toasts the throwable's message.
     */
    fun getCoupon(couponId: String) {
        val map: HashMap<String, Any> = HashMap()
        val params: HashMap<String, Any> = HashMap()
        params["couponId"] = couponId
        params["couponNum"] = 1
        EDUApi.INSTANCE.receiveCoupon(map, RxPresenter.onBody("/api/receiveCouponLog/receiveCoupon", params, map), object : EDUApi.EDUNetCallback<EDUResponse<DetailCouponBean>> {
            override fun onSuccess(bean: EDUResponse<DetailCouponBean>?) {
                if (bean != null && bean.success && bean.code == 1) {
                    ToastUtils.showLong("请在右上方我的佣金券中查看")
                    mItems.clear()
                    mPresener?.getCouponList(true)
                } else {
                    ToastUtils.showLong(bean?.message)
                }
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                ToastUtils.showLong(throwable.message)
            }
        })
    }

    private fun isParentPartner() {
        EDUApi.INSTANCE.isParentPartner("/api/user/isParentPartner", object : EDUApi.EDUNetCallback<EDUResponse<Boolean>> {
            override fun onSuccess(bean: EDUResponse<Boolean>?) {
                // A null response or null data counts as not a partner. This shows the apply
                // button and hides my-coupons, which also blocks claims in the click handler.
                val isParentPartner = bean?.data ?: false
                if (isParentPartner) {
                    parent_btn.visibility = View.GONE
                    parent_my.visibility = View.VISIBLE
                } else {
                    parent_btn.visibility = View.VISIBLE
                    parent_my.visibility = View.GONE
                }
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                ToastUtils.showLong(throwable.message)
            }
        })
    }

    // Each coupon is listed once per available count
    private fun setData(list: List<CouponsListDataResp>) {
        // Example: counts of 3 and 1 give four rows, with the first coupon three times. A count of
        // 0 or below still adds the coupon once, since repeat does nothing for counts that are not
        // positive.
        val couponsList = mutableListOf<CouponsListDataResp>()
        list.forEach {
            val count = it.count
            couponsList.add(it)
             repeat(count - 1){ _ ->
                 couponsList.add(it)
             }
        }
        // Rows are appended to whatever is already shown, so callers clear mItems when they want a
        // fresh list.
        mItems.addAll(couponsList)
        mAdapter?.notifyDataSetChanged()
    }

    override fun getCouponListSueecss(bean: EDUResponse<List<CouponsListDataResp>>?) {
        // Both are finished because this one callback serves refresh and load-more alike. Only
        // code 1 adds data, and any other code leaves the list as it is without a message.
        refresh_layout?.finishLoadMore()
        refresh_layout?.finishRefresh()

        if (bean?.code == 1 ){
            bean.data?.let { setData(it) }
        }
    }

    override fun getCouponListError(error: String?) {
        refresh_layout?.finishLoadMore()
        refresh_layout?.finishRefresh()

        // A null error shows no toast.
        error?.toast()
    }

    companion object {
        val TAG: String = ParentActivity::class.java.name
    }
}
