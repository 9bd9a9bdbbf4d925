/*
 * Shows a teacher's avatar and name in a MultiType list. onCreateViewHolder inflates
 * item_detail_inside_teacher, and the holder caches the CircleImageView and the name TextView.
 * bindData, reached through onBindViewHolder, gives item.url to GlideUtil.loadCover and makes a
 * tap open TeacherDetailsActivity.
 */
package com.elletra.edu.ui.binder

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.HomeInsideDetailBean
import com.elletra.edu.ui.teacher_details.TeacherDetailsActivity
import com.elletra.edu.utils.GlideUtil
import de.hdodenhof.circleimageview.CircleImageView
import me.drakeet.multitype.ItemViewBinder

class EventTeacherItemBinder : ItemViewBinder<HomeInsideDetailBean.TeacherInfo, EventTeacherItemBinder.ViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val v = inflater.inflate(R.layout.item_detail_inside_teacher, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HomeInsideDetailBean.TeacherInfo) {
        holder.bindData(item)
    }


    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val ivTeacherHead : CircleImageView = itemView.findViewById(R.id.inside_teacher_head)

        private val tvTeacherName : TextView = itemView.findViewById(R.id.inside_teacher_name)


        fun bindData(item:HomeInsideDetailBean.TeacherInfo) {

            // empty_head_nor is passed alongside the URL.
            GlideUtil.loadCover(item.url, ivTeacherHead,R.drawable.empty_head_nor)
            tvTeacherName.text = item.teacherName

            // Set again on every bind, which replaces the earlier listener, so a recycled row
            // sends the id of the teacher it currently shows as the teacherId extra; item.id is
            // put as it is, with no null fallback.
            itemView.setOnClickListener {
                itemView.context.startActivity(Intent(it.context,TeacherDetailsActivity::class.java)
                    .also { intent -> intent.putExtra("teacherId",item.id) })
            }
        }
    }


}
