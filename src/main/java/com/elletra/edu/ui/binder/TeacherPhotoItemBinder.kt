/*
 * Binds TeacherPhotoItemBean rows for a MultiType list. onCreateViewHolder inflates the
 * teacher_photo_item layout, and onBindViewHolder hands each item and the optional listener to
 * ViewHolder.bindData. bindData fills in the name, adds a top gap for interval items and sends row
 * clicks back to the listener.
 */
package com.elletra.edu.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.TeacherPhotoItemBean
import com.elletra.edu.utils.ScreenUtils

import me.drakeet.multitype.ItemViewBinder

class TeacherPhotoItemBinder(private val listener: TeacherPhotoItemListener? = null) : ItemViewBinder<TeacherPhotoItemBean, TeacherPhotoItemBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.teacher_photo_item, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TeacherPhotoItemBean) {
        holder.bindData(item, listener)
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        fun bindData(item: TeacherPhotoItemBean, listener: TeacherPhotoItemListener?) {
            itemView.findViewById<TextView>(R.id.photo_item_name).text = item.getName()

            // When isInterval() is true, the inner layout gets new full-width, wrap-content params
            // with a 10 dp top margin, converted to pixels by ScreenUtils.
            if(item.isInterval()) {
                val params = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT)
                params.topMargin = ScreenUtils.dpToPx(10)

                itemView.findViewById<ConstraintLayout>(R.id.mine_item_layout).layoutParams = params
            }

            // The listener is optional. When it is null, the row still takes clicks but nothing
            // happens.
            itemView.setOnClickListener {
                listener?.onItemClick(item)
            }
        }
    }

    interface TeacherPhotoItemListener {
        fun onItemClick(item: TeacherPhotoItemBean)
    }
}
