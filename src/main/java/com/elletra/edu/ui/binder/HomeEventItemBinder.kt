/*
 * Binds HomeEventBean rows. bindData fills in the address, title, time and a ¥-prefixed price,
 * loads the head image through GlideUtil, picks a state badge from item.status, rebuilds the label
 * strip from activityTypeName, and makes a tap open EventDetailActivity. The holder caches no
 * views, so each bind looks every view up by id. Because holders are recycled, each bind first
 * resets the head-state icon and clears the label group, so nothing from an earlier event remains.
 */
package com.elletra.edu.ui.binder

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.HomeEventBean
import com.elletra.edu.ui.eventDetail.EventDetailActivity
import com.elletra.edu.utils.GlideUtil
import com.elletra.edu.utils.ScreenUtils
import com.elletra.edu.widget.AutoExtViewGroup
import de.hdodenhof.circleimageview.CircleImageView
import me.drakeet.multitype.ItemViewBinder

class HomeEventItemBinder : ItemViewBinder<HomeEventBean, HomeEventItemBinder.ViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val v = inflater.inflate(R.layout.item_home_event_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HomeEventBean) {
        holder.bindData(item)
    }


    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        fun bindData(item: HomeEventBean) {
            itemView.findViewById<TextView>(R.id.home_event_iteme_location).text = item.address
            itemView.findViewById<TextView>(R.id.home_event_iteme_title).text = item.title

            itemView.findViewById<TextView>(R.id.home_event_iteme_time).text = item.time

            // Adds the yen sign and a space in front, so a money of 30 shows as ¥ 30.
            itemView.findViewById<TextView>(R.id.home_event_iteme_money).text = "¥ ${item.money}"


            val ivHead = itemView.findViewById<CircleImageView>(R.id.home_event_iteme_head)

            GlideUtil.loadCover(item.head, ivHead)

            // Hidden first so that only status 2 shows it; otherwise a recycled view could keep it
            // from an earlier event.
            itemView.findViewById<ImageView>(R.id.home_event_iteme_head_state).visibility = View.GONE

            // Maps status strings to badges: 0 and 2 clear the badge, 1 shows the apply badge, -1
            // and -2 the end badge, and 5 the full badge. Any other value leaves the badge the
            // view already had.
            when (item.status) {
                "0" -> {
                    itemView.findViewById<ImageView>(R.id.home_event_iteme_state).background = null
                }

                "1" -> {

                    itemView.findViewById<ImageView>(R.id.home_event_iteme_state).background =
                        ContextCompat.getDrawable(itemView.context,R.drawable.icon_act_apply_nor)

                    // Overrides the apply badge just set, so a status 1 event whose isFull equals
                    // 1 shows the full badge instead.
                    if (item.isFull ==1) {
                        itemView.findViewById<ImageView>(R.id.home_event_iteme_state).background =
                            ContextCompat.getDrawable(itemView.context,R.drawable.icon_act_full_nor)

                    }
                }
                "2" -> {
                    itemView.findViewById<ImageView>(R.id.home_event_iteme_head_state).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.home_event_iteme_state).background = null

                }
                "-2" -> {
                    itemView.findViewById<ImageView>(R.id.home_event_iteme_state).background =
                        ContextCompat.getDrawable(itemView.context,R.drawable.icon_act_end_nor)
                }
                "-1" -> {
                    itemView.findViewById<ImageView>(R.id.home_event_iteme_state).background =
                        ContextCompat.getDrawable(itemView.context, R.drawable.icon_act_end_nor)
                }

                "5" -> {
                    itemView.findViewById<ImageView>(R.id.home_event_iteme_state).background =
                        ContextCompat.getDrawable(itemView.context, R.drawable.icon_act_full_nor)

                }
            }

            // Removes the labels from the previous binding before adding; otherwise a reused row
            // would gain one more label on each bind.
            itemView.findViewById<AutoExtViewGroup>(R.id.home_event_iteme_label_group)?.removeAllViews()
            // An empty or null activityTypeName adds no label, so the !! below is never reached
            // with null.
            if (!TextUtils.isEmpty(item.activityTypeName)) {
                itemView.findViewById<AutoExtViewGroup>(R.id.home_event_iteme_label_group)
                    ?.addView(addLabelView(item.activityTypeName!!))
            }



            itemView.setOnClickListener {
                // item.id is converted with toString, so the id extra is always a String.
                it.context.startActivity(Intent(it.context,EventDetailActivity::class.java).putExtra("id",item.id.toString()))
            }
        }


        /**
         * Builds one label chip: a TextView of wrap-content width whose height is 17 passed
         * through ScreenUtils.dpToPx, centred, with white text on shape_event_item_label_bg, 9
         * through dpToPx as left and right padding, and no vertical padding.
         */
        private fun addLabelView(content:String) : TextView {
            val view = TextView(itemView.context)
            val llLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ScreenUtils.dpToPx(17))
            llLp.gravity = Gravity.CENTER
            view.textSize = ScreenUtils.spToPx(4).toFloat()
            view.setTextColor(ContextCompat.getColor(itemView.context ,R.color.white))
            view.setPadding(ScreenUtils.dpToPx(9),0, ScreenUtils.dpToPx(9),0)
            view.background = ContextCompat.getDrawable(itemView.context ,R.drawable.shape_event_item_label_bg)
            view.text = content
            view.layoutParams = llLp
            return  view

        }
    }


}
