/*
 * Renders each CourseManagerDataResp as a row in a multitype list and routes the row's taps.
 * onCreateViewHolder inflates item_course_manager_item, and onBindViewHolder passes the item and
 * the optional listener to ViewHolder.bindData. bindData fills the text views, sets the row
 * spacing and attaches the click handlers. The audition and order buttons report back through
 * CourseManagerItemListener, while a tap anywhere else on the row opens InsideDetailActivity
 * directly.
 */
package com.elletra.edu.ui.binder

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.resp.CourseManagerDataResp
import com.elletra.edu.ui.insideDetail.InsideDetailActivity
import com.elletra.edu.utils.ScreenUtils
import me.drakeet.multitype.ItemViewBinder

class CourseManagerItemBinder(private val listener: CourseManagerItemListener? = null)
    : ItemViewBinder<CourseManagerDataResp, CourseManagerItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val root = inflater.inflate(R.layout.item_course_manager_item, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: CourseManagerDataResp
    ) {
        holder.bindData(item,listener)
    }

    interface CourseManagerItemListener{
        fun audition(item: CourseManagerDataResp)
        fun toOrder(item: CourseManagerDataResp)
    }

    class ViewHolder (itemView : View) : BaseViewHolder(itemView) {
        fun bindData(item: CourseManagerDataResp,listener: CourseManagerItemListener?) {
            itemView.findViewById<TextView>(R.id.course_name).text = item.courseName
            itemView.findViewById<TextView>(R.id.status).text = item.statusName
            itemView.findViewById<TextView>(R.id.class_name).text = item.className
            itemView.findViewById<TextView>(R.id.time).text = item.toTime()
            itemView.findViewById<TextView>(R.id.price).text = """¥ ${item.price}"""
            // The status label is selected only when status is not 1: status 2 sets isSelected to
            // true, and status 1 sets it to false.
            itemView.findViewById<TextView>(R.id.status).isSelected = item.status != 1
            setSpace(itemView)
            itemView.findViewById<TextView>(R.id.audition).setOnClickListener {
                listener?.audition(item)
            }
            // The ?. skips a missing order view instead of throwing; the audition lookup above has
            // no such guard.
            itemView.findViewById<TextView>(R.id.order)?.setOnClickListener {
                listener?.toOrder(item)
            }
            // Handlers are reassigned on every bind because holders are recycled, so each lambda
            // captures the current item. The detail screen receives classId as a String under the
            // key id.
            itemView.setOnClickListener {
                itemView.context.startActivity(
                    Intent(itemView.context, InsideDetailActivity::class.java)
                        .putExtra("id",item.classId.toString())
                )
            }

        }

        /**
         * Builds new ConstraintLayout params on every bind, replacing the row's existing params
         * with full width and content height.
         */
        private fun setSpace(itemView: View) {
            // The 8dp top margin puts a gap between consecutive rows.
            val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.WRAP_CONTENT)
            lp.topMargin = ScreenUtils.dpToPx(8)
            itemView.layoutParams = lp

        }
    }
}
