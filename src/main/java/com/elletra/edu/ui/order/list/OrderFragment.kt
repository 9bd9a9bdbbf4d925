/*
 * Shows a list of orders for one order type, optionally narrowed to one class, and sends item taps
 * to the details or refund screens. Arguments carry orderType and classId. getOrderList picks the
 * presenter call from classId, and the presenter answers through getOrderListSueecss or
 * getOrderListError, which stop the refresh spinner and append results into mItems.
 * Pull-to-refresh and any return from a started activity both clear mItems before requesting
 * again, so rows are rebuilt rather than appended twice.
 */
package com.elletra.edu.ui.order.list

import android.content.Intent
import android.os.Bundle

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.elletra.edu.R
import com.elletra.edu.base.LazyFragment
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.OrderDataResp
import com.elletra.edu.model.bean.resp.OrderListDataResp
import com.elletra.edu.ui.binder.OrderItemBinder
import com.elletra.edu.ui.dialog.TipsDialog
import com.elletra.edu.ui.order.details.OrderDetailsActivity
import com.elletra.edu.ui.order.refund.ApplyRefundActivity

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_order.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class OrderFragment() : LazyFragment<OrderListPresenter>(), OrderContract.View {

    /**
     * Creates the arguments Bundle holding orderType; the two-argument constructor depends on this
     * Bundle already existing when it adds classId.
     */
    constructor(orderType: Int) : this() {
        arguments = Bundle().apply { putInt("orderType", orderType) }
    }

    /**
     * Read from arguments on every access; requireArguments throws if the no-arg constructor was
     * used and no Bundle was set afterwards.
     */
    private val orderType: Int get() = requireArguments().getInt("orderType")


    /**
     * Issues the first request; the list stays empty until the presenter calls back.
     */
    override fun lazyInit() {
        getOrderList()
    }


    override fun initPresener(): OrderListPresenter {
        return OrderListPresenter(this)
    }

    override fun initListener() {
        refresh_layout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

            // Clears and redraws before requesting so stale rows disappear at once. The spinner is
            // closed after 1.5 s even if no response has arrived, and again 0.5 s after any
            // response.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mItems.clear()
                mAdapter.notifyDataSetChanged()
                getOrderList()
                recycler_view?.postDelayed({ refresh_layout?.finishRefresh() }, 1500)
            }
        })
    }

    override fun initView() {
    }
    private val allList = arrayOf(OrderDataResp(
            "课程","已经支付","课程名称课程名称","第一教室","2019.12.01-2019.12.30",1288.00,1288.00),
        OrderDataResp(
            "公益","上课结束","课程名称课程名称","第一教室","2019.12.01-2019.12.30",1288.00,1288.00),
        OrderDataResp(
            "课程","上课结束","课程名称课程名称","第一教室","2019.12.01-2019.12.30",1288.00,1288.00)
    )
    private val courseList = arrayOf(OrderDataResp(
            "课程","已经支付","课程名称课程名称","第一教室","2019.12.01-2019.12.30",1288.00,1288.00),
        OrderDataResp(
            "课程","上课结束","课程名称课程名称","第一教室","2019.12.01-2019.12.30",1288.00,1288.00),
        OrderDataResp(
            "课程","上课结束","课程名称课程名称","第一教室","2019.12.01-2019.12.30",1288.00,1288.00)
    )

    private val activityList = arrayOf(OrderDataResp(
            "活动","已经支付","课程名称课程名称","第一教室","2019.12.01-2019.12.30",1288.00,1288.00),
        OrderDataResp(
            "活动","上课结束","课程名称课程名称","第一教室","2019.12.01-2019.12.30",1288.00,1288.00),
        OrderDataResp(
            "活动","上课结束","课程名称课程名称","第一教室","2019.12.01-2019.12.30",1288.00,1288.00)
    )

    private val mAdapter = MultiTypeAdapter()
    /**
     * Shared buffer the adapter reads; every successful load appends to it, so callers clear it
     * first to avoid duplicate rows.
     */
    internal val mItems = Items()

    /**
     * Bundle.getInt yields 0 when classId was never put, so 0 here means no class filter.
     */
    private val classId: Int get() = requireArguments().getInt("classId")

    constructor(orderType: Int, classId: Int):this(orderType) {
        requireArguments().putInt("classId", classId)
    }

    /**
     * A classId of 0 lists all orders of orderType; any other value requests that class's orders.
     * Nothing is sent while mPresener is null.
     */
    internal fun getOrderList() {
        if (0 == classId) {
            mPresener?.getOrderList(orderType)
        } else {
            mPresener?.getListByClassId(classId, orderType)
        }
    }

    /**
     * Appends list to mItems and hands the adapter the same Items instance. The binder is
     * registered again on each call with the current classId and orderType.
     */
    private fun setData(list: List<OrderListDataResp>) {

        mAdapter.register(OrderListDataResp::class.java, OrderItemBinder(classId, orderType, itemListener))
        mItems.addAll(list)
        mAdapter.items = mItems
        recycler_view?.setEmptyView(R.drawable.icon_order_empty_nor,"暂无订单")
        recycler_view?.setAdapter(mAdapter)

    }

    /**
     * One listener instance serves every row built by OrderItemBinder.
     */
    private val itemListener: OrderItemBinder.OrderItemListener = object : OrderItemBinder.OrderItemListener {
        override fun onItemClick(item: OrderListDataResp) {
            val intent = Intent(activity, OrderDetailsActivity::class.java)
            intent.putExtra("id", item.id)
            intent.putExtra("classId", classId)
            startActivity(intent)
        }

        override fun onApplyRefundClick(item: OrderListDataResp) {

            // A delectStatus of 1 only shows a tip dialog. Any other value opens the refund form
            // with the whole item passed as Serializable under "data", using request code 1. The
            // activity!! calls throw if the fragment is detached.
            if (item.delectStatus ==1) {
                TipsDialog(activity!!, "", "由于您的订单已核销，无法退款，请联系机构。").show()
            }else {
                val intent = Intent(activity!!, ApplyRefundActivity::class.java)
                intent.putExtra("data", item as Serializable)
                startActivityForResult(intent, 1)
            }
        }
    }

    /**
     * Reloads after any result, whatever the requestCode or resultCode, so a submitted or
     * cancelled refund both refetch; clearing first keeps setData from doubling rows.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mItems.clear()
        getOrderList()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order
    }


    /**
     * Only a response with code 1 and non-null data reaches the list; other codes or a null bean
     * just end the refresh with no message.
     */
    override fun getOrderListSueecss(bean: EDUResponse<List<OrderListDataResp>>?) {
        recycler_view?.postDelayed({ refresh_layout?.finishRefresh() }, 500)
        if (bean != null && 1 == bean.code) {
            bean.data?.let {
                setData(it)
            }
        }
    }

    /**
     * Shows the message as a toast and ends the refresh, leaving existing rows untouched.
     */
    override fun getOrderListError(error: String?) {
        error.toast()
        recycler_view?.postDelayed({ refresh_layout?.finishRefresh() }, 500)
    }
}
