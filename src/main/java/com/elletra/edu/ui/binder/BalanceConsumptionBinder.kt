/*
 * Shows balance consumption records using the income list's row layout (item_income_item) and its
 * holder type (BalanceIncomeBinder.ViewHolder). Each bind fills the title and time, and sets the
 * amount by converting item.sum to a string and passing it through StringUtils.num2thousand00. Row
 * taps are then forwarded to the optional BalanceItemListener.
 */
package com.elletra.edu.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.elletra.edu.R
import com.elletra.edu.model.bean.resp.BalanceResp
import com.elletra.edu.ui.balance.BalanceItemListener
import com.elletra.edu.utils.StringUtils

import me.drakeet.multitype.ItemViewBinder

class BalanceConsumptionBinder(private val listener: BalanceItemListener? = null) : ItemViewBinder<BalanceResp.Consumption, BalanceIncomeBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: BalanceIncomeBinder.ViewHolder, item: BalanceResp.Consumption) {
        holder.itemView?.findViewById<TextView>(R.id.content)?.text = item.className
        holder.itemView?.findViewById<TextView>(R.id.time)?.text = item.createTime
        holder.itemView?.findViewById<TextView>(R.id.price)?.text =
            StringUtils.num2thousand00(item.sum.toString())

        // A tap passes the consumption item itself to the listener.
        holder.itemView?.setOnClickListener {
            listener?.onItemClick(item)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BalanceIncomeBinder.ViewHolder {
        val root = inflater.inflate(R.layout.item_income_item, parent, false)
        return BalanceIncomeBinder.ViewHolder(root)
    }

}
