/*
 * Binds classification entries into selectable text rows, where the selected row is tracked by its
 * position in selectIndex. onBindViewHolder sets the title through ViewHolder.bindData and marks
 * the text view selected only when the row's adapter position equals selectIndex. Taps are
 * reported to the optional listener by position.
 */
package com.elletra.edu.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.ClassifyBean

import me.drakeet.multitype.ItemViewBinder

class ClassifyItemBinder(
    var selectIndex: Int = 0,
    var listener: ClassifyItemListener? = null
) : ItemViewBinder<ClassifyBean, ClassifyItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_classify_item, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ClassifyBean) {
        holder.bindData(item)
        holder.itemView.findViewById<TextView>(R.id.classify_dialog_item_text).isSelected =
            holder.adapterPosition == selectIndex

        holder.itemView.setOnClickListener {
            it.isSelected = true
            // adapterPosition is read when the row is tapped rather than captured at bind time, so
            // the reported index follows the row if items have moved since binding.
            listener?.onItemClick(holder.adapterPosition)
        }
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        fun bindData(item: ClassifyBean) {
            itemView.findViewById<TextView>(R.id.classify_dialog_item_text).text = item.title
        }
    }

    interface ClassifyItemListener {
        fun onItemClick(position: Int)
    }
}
