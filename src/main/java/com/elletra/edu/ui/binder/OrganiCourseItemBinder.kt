/*
 * Binds a course entry to one list row for a multitype adapter. onCreateViewHolder inflates the
 * row and onBindViewHolder hands each item to the holder. The holder fills in the time range,
 * price and title, and makes the row open InsideDetailActivity for that course.
 */
package com.elletra.edu.ui.binder

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.HomeItemBean
import com.elletra.edu.ui.insideDetail.InsideDetailActivity
import kotlinx.android.synthetic.main.item_detail_organi_course.view.*
import me.drakeet.multitype.ItemViewBinder

class OrganiCourseItemBinder : ItemViewBinder<HomeItemBean.Course, OrganiCourseItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Passing false for attachToRoot leaves adding the row to the list to the RecyclerView.
        val root: View = inflater.inflate(R.layout.item_detail_organi_course, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HomeItemBean.Course) {
        holder.bindData(item)
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        fun bindData(item: HomeItemBean.Course) {
            // The two times are joined by a hyphen, so a start of "09:00" and an end of "10:30"
            // show as "09:00-10:30".
            itemView.organi_course_time.text = "${item.startTime}-${item.endTime}"
            itemView.organi_course_money.text = "￥ ${item.money}"
            itemView.organi_course_title.text = item.name

            itemView.setOnClickListener {
                // A null id is sent as an empty string, so the detail screen always gets a String
                // under the key "id".
                itemView.context.startActivity(Intent(itemView.context, InsideDetailActivity::class.java).putExtra("id", item.id ?: ""))
            }
        }
    }
}
