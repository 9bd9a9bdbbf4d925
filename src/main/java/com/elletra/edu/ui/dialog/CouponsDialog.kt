/*
 * Presents a bottom-anchored, full-width list of coupons for one order type and posts the user's
 * choice on the app's event bus. onCreate registers the rows and fills them once from the list
 * given to the constructor. Tapping a row marks only that row's checkbox icon, unchecks the
 * pay_select image, posts a COUPONS event built from that coupon and dismisses. Tapping
 * do_not_use_view goes through reset(), which acts only while isUseCoupons is set: it clears every
 * row, rechecks pay_select, posts a COUPONS event with -1 ids and dismisses.
 */
package com.elletra.edu.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.elletra.edu.R
import com.elletra.edu.model.bean.CouponsEvent
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.model.bean.resp.CouponsListDataResp
import com.elletra.edu.ui.binder.CouponsDialogItemBinder
import android.app.Dialog
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class CouponsDialog : Dialog {
    private val mAdapter = MultiTypeAdapter()
    private val mItems = Items()
    /**
     * Becomes true after a coupon row is tapped and false after reset(); reset() does nothing
     * while it is false.
     */
    private var isUseCoupons = false

    val orderType: Int

    val contextActivity: Activity

    val list: List<CouponsListDataResp>?

    private var couponAmount: Double = 0.0

    private val itemListener: CouponsDialogItemBinder.CouponsDialogItemListener = object : CouponsDialogItemBinder.CouponsDialogItemListener{
        override fun onItemClick(item: CouponsListDataResp) {
            // The cast holds because CouponsListDataResp is the only type registered with the
            // adapter and added to mItems.
            mItems.forEach {
                val data = it as CouponsListDataResp
                data.run {
                    icon = R.drawable.layer_checkbox_normal
                }
            }
            item.run {
                icon = R.drawable.layer_checkbox_pressed
            }
            // Reattaching the adapter redraws every row with its updated icon instead of notifying
            // single rows.
            mAdapter.items = mItems
            findViewById<RecyclerView>(R.id.recycler_view)?.adapter = mAdapter
            findViewById<ImageView>(R.id.pay_select)?.setImageResource(R.drawable.layer_checkbox_normal)
            isUseCoupons = true
            val couponsEvent = CouponsEvent(item.couponId, item.couponAmountType, item.couponFullAmount.toDouble(), item.couponLessAmount)
            EventBusEvent.sendEventBus(EventBusEvent.COUPONS, couponsEvent)
            dismiss()
        }
    }

    constructor(context: Activity,orderType : Int, list : List<CouponsListDataResp>?) : super(context, R.style.ShareDialog){
        this.orderType = orderType
        this.list = list
        this.contextActivity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_coupons)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setUpWindow()
        list?.let {
            // The binder gets orderType and the shared itemListener, so row taps come back into
            // this dialog.
            mAdapter.register(CouponsListDataResp::class.java, CouponsDialogItemBinder(orderType, itemListener))
            //将数据添加到条目列表中
            mItems.addAll(it)
            mAdapter.items = mItems
            findViewById<RecyclerView>(R.id.recycler_view)?.adapter = mAdapter
        }
        initListener()
    }

    private fun initListener(){
        findViewById<ConstraintLayout>(R.id.do_not_use_view)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                reset()
            }
        })
        findViewById<ImageView>(R.id.exit)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    private fun reset(){
        if (isUseCoupons){
            mItems.forEach {
                val data = it as CouponsListDataResp
                data.run {
                    icon = R.drawable.layer_checkbox_normal
                }
            }
            mAdapter.items = mItems
            findViewById<RecyclerView>(R.id.recycler_view)?.adapter = mAdapter
            findViewById<ImageView>(R.id.pay_select)?.setImageResource(R.drawable.layer_checkbox_pressed)
            isUseCoupons = false

            // Uses -1 for the coupon id and amount type in place of a real coupon's values.
            EventBusEvent.sendEventBus(EventBusEvent.COUPONS, CouponsEvent(-1,-1, couponAmount,couponAmount ))
            dismiss()
        }
    }

    /**
     * The modified params are assigned back to window.attributes, since changes to that object
     * only take effect once it is set again; with no window, nothing changes.
     */
    private fun setUpWindow(){
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.BOTTOM
        window?.attributes = params
    }

}
