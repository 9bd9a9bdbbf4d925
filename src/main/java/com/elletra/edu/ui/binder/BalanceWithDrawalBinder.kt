/*
 * Binds balance withdrawal records into the shared income row layout, titling each row with a
 * fixed withdrawal label followed by a status suffix. Status codes 0 to 3 map to deleted,
 * processing, success and failure. The amount is withdrawMoney formatted through
 * StringUtils.num2thousand00, and a tap sends the withdrawal item to the optional
 * BalanceItemListener.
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

class BalanceWithDrawalBinder(private val listener: BalanceItemListener? = null) :
    ItemViewBinder<BalanceResp.WithDrawal, BalanceIncomeBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: BalanceIncomeBinder.ViewHolder, item: BalanceResp.WithDrawal) {
        // The title is reset before any suffix is added, so a recycled row never stacks a previous
        // item's status. A status outside 0 to 3 leaves only this base label.
        holder.itemView?.findViewById<TextView>(R.id.content)?.text = "提现种子数"

        // Append the withdrawal status to the title
        when (item.status) {
            0 -> {
                // Reads back the base label just set and appends the suffix, so status 0 gives the
                // base label followed by (已删除).
                holder.itemView?.findViewById<TextView>(R.id.content)?.text =
                    holder.itemView?.findViewById<TextView>(R.id.content)?.text.toString() + "(已删除)"
            }
            1 -> {
                holder.itemView?.findViewById<TextView>(R.id.content)?.text =
                    holder.itemView?.findViewById<TextView>(R.id.content)?.text.toString() + "(处理中)"
            }
            2 -> {
                holder.itemView?.findViewById<TextView>(R.id.content)?.text =
                    holder.itemView?.findViewById<TextView>(R.id.content)?.text.toString() + "(成功)"
            }
            3 -> {
                holder.itemView?.findViewById<TextView>(R.id.content)?.text =
                    holder.itemView?.findViewById<TextView>(R.id.content)?.text.toString() + "(失败)"
            }
        }
        holder.itemView?.findViewById<TextView>(R.id.time)?.text = item.createTime
        holder.itemView?.findViewById<TextView>(R.id.price)?.text =
            StringUtils.num2thousand00(item.withdrawMoney.toString())

        holder.itemView?.setOnClickListener {
            listener?.onItemClick(item)
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BalanceIncomeBinder.ViewHolder {
        val root = inflater.inflate(R.layout.item_income_item, parent, false)
        return BalanceIncomeBinder.ViewHolder(root)
    }

}
