/*
 * Shows a placeholder row whose only bound content is a button. The String item becomes the
 * button's label, and tapping the button starts LoginActivity from the row's context. Nothing else
 * is read from the item, so the same binder works for any label text.
 */
package com.elletra.edu.ui.binder

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.ui.login.LoginActivity

import me.drakeet.multitype.ItemViewBinder

class NotLogedBinder : ItemViewBinder<String, NotLogedBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.view_not_logged, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.bindData(item)
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        fun bindData(item: String) {
            itemView.findViewById<Button>(R.id.to_login).run {
                text = item
            }
            // The Intent is built from itemView.context, so no activity reference is needed, and
            // it carries no extras.
            itemView.findViewById<Button>(R.id.to_login).setOnClickListener {
                itemView.context.startActivity(
                    Intent(
                        itemView.context,
                        LoginActivity::class.java
                    )
                )
            }
        }
    }
}
