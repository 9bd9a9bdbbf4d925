/*
 * Renders a HomeItemBean.Course row in a MultiType list. Each holder inflates
 * item_detail_inside_course once and caches its four TextViews, and onBindViewHolder passes each
 * course to bindData, which fills in the text and makes a tap open InsideDetailActivity for that
 * course.
 */
package com.elletra.edu.ui.binder

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.HomeItemBean
import com.elletra.edu.ui.insideDetail.InsideDetailActivity
import me.drakeet.multitype.ItemViewBinder

class EventCourseItemBinder  :ItemViewBinder<HomeItemBean.Course, EventCourseItemBinder.ViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val v = inflater.inflate(R.layout.item_detail_inside_course, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HomeItemBean.Course) {
        holder.bindData(item)
    }


    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val tvTitle : TextView = itemView.findViewById(R.id.inside_course_title)
        private val tvTime : TextView = itemView.findViewById(R.id.inside_course_time)
        private val tvWeek : TextView = itemView.findViewById(R.id.inside_course_week)
        private val tvMoney : TextView = itemView.findViewById(R.id.inside_course_money)

        fun bindData(item:HomeItemBean.Course) {
            tvTitle.text = item.name
            // Joins the two times with a hyphen, so 09:00 and 10:30 show as 09:00-10:30; a null
            // time is printed as the text null by the string template.
            tvTime.text = "${item.startTime}-${item.endTime}"
            tvWeek.text = item.arrange
            tvMoney.text = item.money
            // The listener is replaced on every bind, so a recycled row opens the course it now
            // shows; a null id is sent as an empty string, so the id extra is always a String.
            itemView.setOnClickListener {
                itemView.context.startActivity(Intent(itemView.context, InsideDetailActivity::class.java)
                    .putExtra("id",item.id?:""))
            }
        }
    }


}
