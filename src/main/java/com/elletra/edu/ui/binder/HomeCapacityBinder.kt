/*
 * Lists HomeCapacityBean titles with one highlighted row. onBindViewHolder sets the title through
 * bindData and marks the text selected only when the holder's adapter position equals selectIndex.
 * Taps are reported to listener with that position and the item.
 */
package com.elletra.edu.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.HomeCapacityBean
import me.drakeet.multitype.ItemViewBinder

/**
 * selectIndex defaults to -1, which matches no bound position, so no row starts highlighted; this
 * class only reads selectIndex and never changes it.
 */
class HomeCapacityBinder(var selectIndex: Int = -1, var listener: ClassifyItemListener? = null) : ItemViewBinder<HomeCapacityBean, HomeCapacityBinder.ViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val v = inflater.inflate(R.layout.item_home_capacity_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HomeCapacityBean) {
        holder.bindData(item)
        with(holder.itemView.findViewById<TextView>(R.id.capacity_dialog_item_text)) {
            isSelected = holder.adapterPosition == selectIndex
        }

        holder.itemView.setOnClickListener{
            it.isSelected = true
            // The position is read at click time, so it reflects any moves since binding; with no
            // listener set, the tap only marks the row view selected.
            listener?.onItemClick(holder.adapterPosition,item)
        }
    }


    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val tvText : TextView = itemView.findViewById(R.id.capacity_dialog_item_text)
        fun bindData(item:HomeCapacityBean) {
            tvText.text = item.title
        }
    }

    interface ClassifyItemListener {
        fun onItemClick(position:Int,item:HomeCapacityBean?)
    }


}
