package com.elletra.edu.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.PayPlatform
import kotlinx.android.synthetic.main.item_pay_platform_item.view.*
import me.drakeet.multitype.ItemViewBinder

/**
 * 支付平台选择绑定器
 */
class PayPlatformBinder(private val listener: PayPlatformListener? = null) : ItemViewBinder<PayPlatform, PayPlatformBinder.ViewHolder>() {

    /**
     * Each row shows a payment option's icon, its tip text and its selection image, all taken from
     * the PayPlatform item.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_pay_platform_item, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: PayPlatform) {
        holder.bindData(item, listener)
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        fun bindData(item: PayPlatform, listener: PayPlatformListener?) {
            // The icon and the selection image are resource ids, not addresses.
            itemView.icon.setImageResource(item.icon)
            itemView.text.text = item.tips
            // The binder keeps no selection state of its own. To show a change, the item's
            // icon_select must be changed and the row bound again.
            itemView.pay_select.setImageResource(item.icon_select)

            itemView.setOnClickListener {
                // adapterPosition is read when the tap happens, so it follows later moves.
                // RecyclerView reports NO_POSITION (-1) for a row that is being removed. With no
                // listener, taps are ignored.
                listener?.onItemClick(adapterPosition)
            }
        }
    }

    /**
     * The position passed to onItemClick indexes the adapter's item list.
     */
    interface PayPlatformListener {
        fun onItemClick(position: Int)
    }
}
