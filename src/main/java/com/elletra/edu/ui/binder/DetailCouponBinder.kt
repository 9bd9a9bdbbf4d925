/*
 * Shows a coupon card for each DetailCouponBean and lets the user claim coupons that are still
 * unclaimed. bindData fills the amount area according to couponAmountType, fills the title, time
 * and info texts, and styles the button by receiveStatus. Status 0 gets the active background and
 * forwards taps to CouponListener; any other status gets a grey background and a handler that does
 * nothing. onBindViewHolder calls bindData first and then sets its own button handler, so the
 * button keeps that later handler.
 */
package com.elletra.edu.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.DetailCouponBean
import me.drakeet.multitype.ItemViewBinder

/**
 * couponCount is not read in this class. When listener is null, taps on the claim button do nothing.
 */
class DetailCouponBinder(
    var couponCount : Int = -1,
    val listener: CouponListener? = null
) : ItemViewBinder<DetailCouponBean, DetailCouponBinder.ViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val root = inflater.inflate(R.layout.item_home_coupon_binder, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: DetailCouponBean
    ) {
        holder.bindData(item,listener)
        // receiveStatus is checked again at tap time, so a coupon whose status is not 0 never
        // reaches the listener.
        holder.itemView.findViewById<TextView>(R.id.item_home_coupon_button).setOnClickListener {
            if (item.receiveStatus == 0){
                listener?.onCouponClick(item)
            }
        }
    }
    interface CouponListener{
        fun onCouponClick(coupon: DetailCouponBean)
    }

    class ViewHolder (itemView : View) : BaseViewHolder(itemView) {
        fun bindData(item: DetailCouponBean, listener: CouponListener?) {
            when(item.couponAmountType){
                /**
                 * 金额类型 0：限额抵扣券 1：全额抵扣券
                 */
                0 -> {
                    // For limited-amount coupons a trailing .00 is stripped: money 20.00 shows as
                    // 20, while 20.50 is shown unchanged. A null money fails this check and takes
                    // the else branch.
                    if (item.money?.endsWith(".00") == true){
                        itemView.findViewById<TextView>(R.id.item_home_coupon_money).text = item.money?.replace(".00","")
                    }else{
                        itemView.findViewById<TextView>(R.id.item_home_coupon_money).text = item.money.toString()
                    }
                    // The condition line is made visible again here because the full-amount case
                    // hides it and rows are recycled.
                    itemView.findViewById<TextView>(R.id.item_home_coupon_money_top).text = """满${item.meetMoney}可用"""
                    itemView.findViewById<TextView>(R.id.item_home_coupon_money_top).visibility = View.VISIBLE
                    }
                1 -> {
                    itemView.findViewById<TextView>(R.id.item_home_coupon_money).text = """全额抵扣券"""
                    itemView.findViewById<TextView>(R.id.item_home_coupon_money_top).visibility = View.GONE
                }
                else -> {}
            }
            itemView.findViewById<TextView>(R.id.item_home_coupon_button).text = item.receiveStatusName
            itemView.findViewById<TextView>(R.id.item_home_coupon_organi_title).text = "机构名称：${item.title}"
            itemView.findViewById<TextView>(R.id.item_home_coupon_title).text = item.organiTitle
            itemView.findViewById<TextView>(R.id.item_home_coupon_time).text = item.toTime()
            itemView.findViewById<TextView>(R.id.item_home_coupon_info).text = item.toAllActivityNmae()
            // receiveStatus 0 means the coupon can still be claimed. Each branch sets the button's
            // text, background and handler together, so a recycled row does not mix the two
            // states.
            if (item.receiveStatus == 0  ){
                itemView.findViewById<TextView>(R.id.item_home_coupon_button).setOnClickListener {
                    listener?.onCouponClick(item)
                }
                itemView.findViewById<TextView>(R.id.item_home_coupon_button).text = "领取"
                itemView.findViewById<TextView>(R.id.item_home_coupon_button).setBackgroundResource(R.drawable.shape_item_detail_organi_but_bg)

            }else{
                // This empty handler replaces any claim handler that an earlier bind left on this
                // button.
                itemView.findViewById<TextView>(R.id.item_home_coupon_button).setOnClickListener {

                }
                itemView.findViewById<TextView>(R.id.item_home_coupon_button).text = "已领取"
                itemView.findViewById<TextView>(R.id.item_home_coupon_button).setBackgroundResource(R.drawable.shape_item_detail_organi_but_bg_grey)

            }

        }
    }
}
