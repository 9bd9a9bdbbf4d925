/*
 * Shows each available coupon as a row in a dialog list built with the multitype adapter.
 * onCreateViewHolder inflates the row layout, and onBindViewHolder hands the binder's fixed
 * orderType and optional listener to ViewHolder.bindData. bindData fills the coupon name, the
 * validity range, the usage restriction, the icon and the price. It then resets the row's margin
 * and background and wires the row tap to report the coupon.
 */
package com.elletra.edu.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.resp.CouponsListDataResp
import com.elletra.edu.utils.ScreenUtils

import me.drakeet.multitype.ItemViewBinder

/**
 * 可用优惠券item
 */
class CouponsDialogItemBinder (
    private val orderType: Int,
    private val listener: CouponsDialogItemListener? = null
) : ItemViewBinder<CouponsListDataResp, CouponsDialogItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.dialog_coupons_item, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CouponsListDataResp) {
        holder.bindData(orderType, item, listener)
    }

    class ViewHolder internal constructor(itemView: View) : BaseViewHolder(itemView) {

        fun bindData(orderType: Int,item: CouponsListDataResp, listener: CouponsDialogItemListener?) {
            itemView?.findViewById<TextView?>(R.id.vouchers)?.text = item.couponName
            itemView?.findViewById<TextView?>(R.id.effective_time)?.text = "${item.couponEffectiveSt}-${item.couponEffectiveEd}"
            val useClass = StringBuffer()
            // orderType picks which names form the restriction: 0 uses class names and 1 uses
            // activity names, joined with no separator, so ["A","B"] gives "仅限AB". A null list
            // gives just "仅限", and any other orderType leaves use_rules as it was.
            when (orderType) {
                0 -> {
                    item.useClassNames?.forEach {
                        useClass.append(it)
                    }
                    itemView.findViewById<TextView>(R.id.use_rules).text = "仅限$useClass"
                }
                1 -> {
                    item.useActivityNames?.forEach {
                        useClass.append(it)
                    }
                    itemView.findViewById<TextView>(R.id.use_rules).text = "仅限$useClass"
                }
            }
            itemView.findViewById<ImageView>(R.id.pay_select).setImageResource(item.icon)
            // Sets the price text, with the rules described inside setPrice.
            setPrice(itemView, item)
            setSpace(itemView)
            itemView?.findViewById<ConstraintLayout?>(R.id.content)?.background =
                itemView.context.resources.getDrawable(R.drawable.bg_coupons_unused)
            // The listener is replaced on every bind, so a recycled row always reports the item it
            // currently shows.
            itemView.setOnClickListener {
                listener?.onItemClick(item)
            }
        }

        private fun setPrice(itemView: View, item: CouponsListDataResp) {
            // Type 0 shows the discount and the spend threshold. Type 1 sets the price label and
            // clears use_conditions. Other types change neither view.
            when (item.couponAmountType) {
                0 -> {
                    itemView.findViewById<TextView>(R.id.price).text = "¥ ${item.couponLessAmount}"
                    itemView.findViewById<TextView>(R.id.use_conditions).text =
                        "满${item.couponFullAmount}元可用"
                }
                1 -> {
                    itemView?.findViewById<TextView?>(R.id.price)?.text = "全额抵扣券"
                    itemView?.findViewById<TextView?>(R.id.use_conditions)?.text = ""
                }
            }
        }

        private fun setSpace(itemView: View?) {
            // Fresh params replace whatever the inflated layout had: full width, wrapped height
            // and a 12dp top margin that spaces the rows apart.
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            params.topMargin = ScreenUtils.dpToPx(12)
            itemView?.layoutParams = params
        }
    }

    /**
     * Callback for a tapped coupon row; when the binder gets no listener, taps do nothing.
     */
    interface CouponsDialogItemListener {
        fun onItemClick(item: CouponsListDataResp)
    }
}
