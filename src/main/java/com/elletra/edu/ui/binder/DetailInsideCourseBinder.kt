/*
 * Maps each HomeItemBean.Course to a list row by inflating the item_home_coupon_binder layout.
 * onBindViewHolder passes the item to ViewHolder.bindData, whose body is empty, so the inflated
 * views keep what the layout defines.
 */
package com.elletra.edu.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.HomeItemBean
import me.drakeet.multitype.ItemViewBinder

/**
 * leng defaults to -1 and is not read in this class.
 */
class DetailInsideCourseBinder(var leng : Int = -1) : ItemViewBinder<HomeItemBean.Course, DetailInsideCourseBinder.ViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val root = inflater.inflate(R.layout.item_home_coupon_binder, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: HomeItemBean.Course
    ) {
        holder.bindData(item)
    }
    class ViewHolder (itemView : View) : BaseViewHolder(itemView) {
        fun bindData(item: HomeItemBean.Course) {
        }
    }
}
