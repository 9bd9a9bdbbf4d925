/*
 * Binds balance income records to rows of item_income_item, showing the class name, the creation
 * time and the amount from item.sum formatted by StringUtils.num2thousand00. The consumption and
 * withdrawal binders also use this file's empty ViewHolder as their holder type. All three lists
 * therefore share one row layout and look up their views by id on each bind.
 */
package com.elletra.edu.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.resp.BalanceResp
import com.elletra.edu.ui.balance.BalanceItemListener
import com.elletra.edu.utils.StringUtils

import me.drakeet.multitype.ItemViewBinder

class BalanceIncomeBinder(private val listener: BalanceItemListener? = null) :
    ItemViewBinder<BalanceResp.Income, BalanceIncomeBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_income_item, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: BalanceResp.Income) {
        holder.itemView?.findViewById<TextView>(R.id.content)?.text = item.className
        holder.itemView?.findViewById<TextView>(R.id.time)?.text = item.createTime
        holder.itemView?.findViewById<TextView>(R.id.price)?.text =
            StringUtils.num2thousand00(item.sum.toString())

        holder.itemView?.setOnClickListener {
            listener?.onItemClick(item)
        }
    }

    /**
     * It has no members of its own, so the binders reach the content, time and price views through
     * itemView on every bind.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
    }
}
