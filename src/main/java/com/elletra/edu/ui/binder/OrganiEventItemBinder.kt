/*
 * Binds an organization event to one list row for a multitype adapter, following the same
 * inflate-then-bind path as the course binder. The holder loads the cover through GlideUtil, fills
 * in time, price and title, and opens EventDetailActivity with the event id when the row is
 * tapped.
 */
package com.elletra.edu.ui.binder

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.HomeOrganiDetailBean
import com.elletra.edu.ui.eventDetail.EventDetailActivity
import com.elletra.edu.utils.GlideUtil
import kotlinx.android.synthetic.main.item_detail_organi_event.view.*
import me.drakeet.multitype.ItemViewBinder

class OrganiEventItemBinder : ItemViewBinder<HomeOrganiDetailBean.OrganiEvent, OrganiEventItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root: View = inflater.inflate(R.layout.item_detail_organi_event, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HomeOrganiDetailBean.OrganiEvent) {
        holder.bindData(item)
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        fun bindData(item: HomeOrganiDetailBean.OrganiEvent) {
            // GlideUtil.loadCover gets the image address, the target view and empty_picture_nor as
            // its drawable resource.
            GlideUtil.loadCover(item.image, itemView.organi_event_img, R.drawable.empty_picture_nor)
            // The start field is item.time here, not startTime.
            itemView.organi_event_time.text = "${item.time}-${item.endTime}"
            itemView.organi_event_money.text = "￥ ${item.money}"
            itemView.organi_event_title.text = item.title

            // Each bind replaces the click listener, so a recycled row opens the event it was
            // bound to most recently.
            itemView.setOnClickListener {
                // When the id is null, a tap does nothing at all, where the course binder would
                // send an empty id.
                if (item.id != null) {
                    itemView.context.startActivity(Intent(itemView.context, EventDetailActivity::class.java)
                            .putExtra("id", item.id))
                }
            }
        }
    }
}
