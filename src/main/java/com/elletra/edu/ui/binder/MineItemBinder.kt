/*
 * Binds MineItemBean entries into list rows that show an icon, a name and an info text. The
 * optional listener given to the binder is passed into every bind, so the holder can attach a row
 * click that reports the bound item. Rows whose item reports isInterval also get new layout params
 * with a 10 dp top margin on their inner layout.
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
import com.elletra.edu.model.bean.MineItemBean
import com.elletra.edu.utils.ScreenUtils

import me.drakeet.multitype.ItemViewBinder

class MineItemBinder(private val listener: MineItemListener? = null) :
    ItemViewBinder<MineItemBean, MineItemBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_mine_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MineItemBean) {
        holder.bindData(item, listener)
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        fun bindData(item: MineItemBean, listener: MineItemListener?) {
            itemView.findViewById<ImageView>(R.id.mine_item_icon).run {
                setImageResource(item.icon)
            }
            itemView.findViewById<TextView>(R.id.mine_item_name).run {
                text = item.toName()
            }
            itemView.findViewById<TextView>(R.id.mine_item_info).run {
                text = item.info
            }
            // The new params fully replace the inner layout's existing ones. They set width to
            // match the parent and height to wrap content, and the margin is turned into pixels by
            // ScreenUtils.dpToPx.
            if (item.isInterval()) {
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = ScreenUtils.dpToPx(10)
                }.also {
                    itemView.findViewById<ConstraintLayout>(R.id.mine_item_layout).run {
                        layoutParams = it
                    }
                }
            }
            // The call is null-safe, so without a listener the row still takes clicks but nothing
            // happens.
            itemView.setOnClickListener {
                listener?.onItemClick(item)
            }
        }
    }

    /**
     * Callback that receives the MineItemBean of the clicked row.
     */
    interface MineItemListener {
        fun onItemClick(item: MineItemBean)
    }
}
