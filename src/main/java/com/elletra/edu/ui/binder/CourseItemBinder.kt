/*
 * Renders a teacher's class entries as list rows. The binder inflates the row and passes each
 * ClassList item and the optional listener to its holder. The holder writes the name, date, time
 * and a ¥-prefixed price, regroups the time string into slots, and sets a click handler that
 * forwards the item. A nested binder shows a single string in a plan row's interval view.
 */
package com.elletra.edu.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ObjectUtils
import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.resp.TeacherDetailsDataResp
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class CourseItemBinder(private val listener: CourseItemListener? = null) : ItemViewBinder<TeacherDetailsDataResp.ClassList, CourseItemBinder.ViewHolder>() {
    interface CourseItemListener {

        fun onItemClick(item: TeacherDetailsDataResp.ClassList)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = ViewHolder(inflater.inflate(R.layout.item_course_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: TeacherDetailsDataResp.ClassList) {
        holder.bindData(item, listener)
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val mAdapter = MultiTypeAdapter()
        private val mItems = Items()

        fun bindData(item: TeacherDetailsDataResp.ClassList,
                     listener: CourseItemListener?) {

            itemView.findViewById<TextView>(R.id.name).text = item.className
            itemView.findViewById<TextView>(R.id.time).text = item.classDate
            itemView.findViewById<TextView>(R.id.interval).text = item.classTime
            itemView.findViewById<TextView>(R.id.price).text = "¥"+item.classPrice


            // The same classTime appears unchanged in the interval view above and is regrouped
            // into slot lines here.
            setTimeSlots(itemView,item.classTime)
            itemView.setOnClickListener { listener?.onItemClick(item) }
        }


        // Lists the ";"-separated time slots, two per line
        private fun setTimeSlots(itemView: View, classTime: String?) {
            // A null or empty classTime clears the slot view's text.
            if (ObjectUtils.isEmpty(classTime)){
                // The safe call skips the assignment when the layout has no view with this id.
                itemView.findViewById<TextView>(R.id.recycler_view)?.text = ""
                return
            }
            val list: List<String>? = classTime?.split(";")
            if (ObjectUtils.isEmpty(list)){
                return
            }
            val buffer = StringBuffer()
            list?.forEachIndexed { index, s ->
                buffer.append("$s ")
                // Each slot is followed by a space, and a newline is added after every second
                // slot. For example, "8:00-9:00;9:00-10:00;10:00-11:00" gives "8:00-9:00
                // 9:00-10:00 \n10:00-11:00 ".
                if ((index+1)%2 ==0 ){
                    buffer.append("\n")
                }
            }
            itemView.findViewById<TextView>(R.id.recycler_view)?.text = buffer.toString()
        }
    }

    /**
     * Binder for plain String rows. The whole string goes into a single interval text view, and no
     * click handling is attached.
     */
    class CoursePlanItemBinder : ItemViewBinder<String, CoursePlanItemBinder.CoursePlanViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = CoursePlanViewHolder(inflater.inflate(R.layout.item_course_plan_item, parent, false))

        override fun onBindViewHolder(holder: CoursePlanViewHolder, item: String) {
            holder.bindData(item)
        }

        class CoursePlanViewHolder(itemView: View) : BaseViewHolder(itemView) {

            fun bindData(item: String) {
                itemView.findViewById<TextView>(R.id.interval)?.text = item
            }

        }
    }

}
