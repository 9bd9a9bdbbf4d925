/*
 * Binds audition entries into list rows that show class name, contact, phone and order time, plus
 * a remark label whose text depends on whether a remark exists. MultiType creates one ViewHolder
 * per row through onCreateViewHolder and passes each AuditionDataResp to onBindViewHolder, which
 * hands the work to ViewHolder.bindData. Row taps go to the optional listener with the bound item,
 * so the host screen decides what a click does.
 */
package com.elletra.edu.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ObjectUtils
import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.resp.AuditionDataResp
import com.elletra.edu.utils.ScreenUtils

import me.drakeet.multitype.ItemViewBinder

class AuditionListItemBinder(
    private val listener: AuditionListItemListener? = null
) : ItemViewBinder<AuditionDataResp, AuditionListItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_audio_list_item, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AuditionDataResp) {
        holder.bindData(item, listener)
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        fun bindData(item: AuditionDataResp, listener: AuditionListItemListener?) {
            itemView?.findViewById<TextView>(R.id.courseName)?.text = item.className
            itemView?.findViewById<TextView>(R.id.contact)?.text = item.username
            itemView?.findViewById<TextView>(R.id.phone)?.text = item.mobile
            itemView?.findViewById<TextView>(R.id.placeOrderTime)?.text = item.createTimeStr
            // The layout params are replaced on every bind, so any width or margin from the
            // inflated XML is overridden by full width and the 12dp top gap.
            setSpace(itemView)
            // An empty remark gets the fill-in label (填写备注) and a non-empty one the view label
            // (查看备注). Both branches write the same TextView, so a recycled row never keeps the
            // previous item's label.
            if (ObjectUtils.isEmpty(item.remark)) {
                itemView?.findViewById<TextView>(R.id.note)!!.text = "填写备注"
            } else if (!ObjectUtils.isEmpty(item.remark)) {
                itemView?.findViewById<TextView>(R.id.note)!!.text = "查看备注"
            }
            // The lambda captures this bind's item, and each rebind installs a new listener, so a
            // recycled row always reports its current item.
            itemView?.setOnClickListener {
                listener?.onItemClick(item)
            }
        }

        // Full width item with a 12dp gap above it
        private fun setSpace(itemView: View) {
            val lp = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            lp.topMargin = ScreenUtils.dpToPx(12)
            itemView.layoutParams = lp
        }
    }

    interface AuditionListItemListener {
        fun onItemClick(item: AuditionDataResp)
    }
}
