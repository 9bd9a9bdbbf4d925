/*
 * Binds an education-organization entry from HomeOrganiBean into item_home_organi_item: cover
 * image, name, address, attention count, and a row of label TextViews built from the bean's class
 * types. The labels are cleared and rebuilt on each bind. A tap on the row opens
 * OrganiDetailActivity with the organization's name and id.
 */
package com.elletra.edu.ui.binder

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.extension.isShowView
import com.elletra.edu.model.bean.HomeOrganiBean
import com.elletra.edu.ui.organiDetail.OrganiDetailActivity
import com.elletra.edu.utils.GlideUtil
import com.elletra.edu.utils.ScreenUtils
import com.elletra.edu.widget.AutoExtViewGroup
import de.hdodenhof.circleimageview.CircleImageView

import me.drakeet.multitype.ItemViewBinder

/**
 * @Descr: 教育机构的主页
 *
 */

class HomeOrganiItemBinder :
    ItemViewBinder<HomeOrganiBean, HomeOrganiItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_home_organi_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HomeOrganiBean) {
        holder.bindData(item)
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        fun bindData(item: HomeOrganiBean) {
            // Only the URL and target view are passed here, with no placeholder drawable, unlike
            // the course binder.
            GlideUtil.loadCover(item.url, itemView.findViewById<CircleImageView>(R.id.home_organi_iteme_head))
            itemView.findViewById<TextView>(R.id.home_organi_iteme_title).text =
                item.organization_name
            itemView.findViewById<TextView>(R.id.home_organi_iteme_location).text = item.address
            itemView.findViewById<TextView>(R.id.home_organi_iteme_number).text =
                "关注度：${item.attention_num}"

            // The label group is shown only for a non-null, non-empty list. Otherwise it is hidden
            // and, after the removal below, left empty.
            val labels = item.toClassTypes()
            itemView.findViewById<AutoExtViewGroup>(R.id.home_organi_iteme_label_group)
                ?.visibility = (labels != null && labels.isNotEmpty()).isShowView()
            // Removing old children first keeps a recycled holder from stacking labels left over
            // from earlier items.
            itemView.findViewById<AutoExtViewGroup>(R.id.home_organi_iteme_label_group)
                ?.removeAllViews()
            labels?.forEach {
                itemView.findViewById<AutoExtViewGroup>(R.id.home_organi_iteme_label_group)
                    ?.addView(addLabelView(it))
            }

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // A null name is sent as an empty string and a null id as -1, so both extras
                    // are always present.
                    itemView.context.startActivity(
                        Intent(itemView.context, OrganiDetailActivity::class.java)
                            .putExtra("name", item.organization_name ?: "")
                            .putExtra("id", item.id ?: -1)
                    )
                }
            })
        }

        /**
         * Builds one label chip as a new TextView for each call. It has wrap-content width, a
         * fixed 20dp height and centered gravity. It shows white text on the
         * shape_organi_item_label_bg background, with 8dp horizontal and 4dp vertical padding.
         */
        private fun addLabelView(content: String): TextView =
            TextView(itemView.context).apply {
                val width = ViewGroup.LayoutParams.WRAP_CONTENT
                val height = ScreenUtils.dpToPx(20)
                layoutParams = LinearLayout.LayoutParams(width, height).apply {
                    gravity = Gravity.CENTER
                }
                setTextSize(ScreenUtils.spToPx(4).toFloat())
                setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                setPadding(
                    ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(4),
                    ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(4)
                )
                background = ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.shape_organi_item_label_bg
                )
                text = content
            }
    }
}
