/*
 * Shows one HomeItemBean.Arrange entry as a single text row in a MultiType list.
 * onCreateViewHolder inflates the row layout, and onBindViewHolder hands the item to the holder,
 * which writes the item's week and time into one TextView.
 */
package com.elletra.edu.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.HomeItemBean

import me.drakeet.multitype.ItemViewBinder

class HomeSubTimeItemBinder : ItemViewBinder<HomeItemBean.Arrange, HomeSubTimeItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_home_sub_time_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HomeItemBean.Arrange) {
        holder.bindData(item)
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        fun bindData(item: HomeItemBean.Arrange) {

            itemView.findViewById<TextView>(R.id.mine_item_sub_time_layout).run {
                // The two values are joined by one space, so a week of "Mon" and a time of "9:00"
                // give "Mon 9:00".
                text = "${item.week} ${item.time}"
            }
        }
    }
}
