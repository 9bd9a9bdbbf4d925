/*
 * Binds one user-coupon record into a list row for a MultiType adapter. The binder inflates the
 * row layout and passes each item and the optional listener to the view holder. The holder fills
 * the avatar, phone and time fields. It then uses the item's status code to choose which
 * usage-time views and tip to show and which status icon to draw, and finally sets a click handler
 * that forwards the item. Holders are recycled, so every status branch sets all three visibilities
 * explicitly and a row never keeps the layout of an item bound to it earlier.
 */
package com.elletra.edu.ui.binder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.CouponDetUserModel
import com.elletra.edu.utils.GlideUtil
import me.drakeet.multitype.ItemViewBinder

/**
 * The listener is optional; when it is null, rows still get a click handler, but a click does
 * nothing.
 */
class CouponsUserItemBinder(private val listener: CouponsUserItemListener? = null) : ItemViewBinder<CouponDetUserModel, CouponsUserItemBinder.ViewHolder>() {
    interface CouponsUserItemListener {

        fun onItemClick(item: CouponDetUserModel)
    }

    /**
     * Passing false inflates the row without attaching it to the parent, because the RecyclerView
     * attaches rows itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = ViewHolder(inflater.inflate(R.layout.item_commission_coupon_user, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: CouponDetUserModel) {
        holder.bindData(item, listener)
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val avatarRes = arrayListOf(
                R.mipmap.icon_avatar_1,
                R.mipmap.icon_avatar_2,
                R.mipmap.icon_avatar_3,
                R.mipmap.icon_avatar_4
        )

        fun bindData(item: CouponDetUserModel,
                     listener: CouponsUserItemListener?) {
            // The remote head image is loaded only when user data exists and its URL is non-empty.
            // Otherwise the launcher icon is set, which also replaces any image left over from a
            // recycled row.
            if (item.userRes != null && !TextUtils.isEmpty(item.userRes.headImg)) {
                GlideUtil.loadCover(item.userRes.headImg, itemView.findViewById(R.id.couponUser_avatar))
            } else {
                itemView.findViewById<ImageView>(R.id.couponUser_avatar).setImageResource(R.mipmap.ic_launcher)
            }

            item.userRes.let {
                itemView.findViewById<TextView>(R.id.couponUser_mobile).text = "号码 "+it?.mobile
            }

            itemView.findViewById<TextView>(R.id.coupon_time).text = item.createTimeStr.toString()
            //0：未领取，1：待使用，2：已使用，3失效
            when {
                // Status 0 hides the usage time and its label with INVISIBLE, which keeps their
                // space in the layout, and shows the tip.
                item.status == 0 -> {
                    //待领取
                    itemView.findViewById<TextView>(R.id.coupon_timeUse).visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.coupon_timeUseTv).visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.coupon_useTips).visibility = View.VISIBLE

                }
                // Status 3 also keeps the space of the time views, but removes the tip with GONE.
                item.status == 3 -> {
                    //3失效
                    itemView.findViewById<TextView>(R.id.coupon_timeUse).visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.coupon_timeUseTv).visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.coupon_useTips).visibility = View.GONE
                }
                else -> {
                    // 1：待使用，2：已使用
                    itemView.findViewById<TextView>(R.id.coupon_timeUse).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.coupon_timeUseTv).visibility = View.VISIBLE
                    // Every status other than 0 and 3 lands in this branch, including unknown
                    // codes, and shows the update time as the usage time.
                    itemView.findViewById<TextView>(R.id.coupon_timeUse).text = item.updateTimeStr.toString()
                    itemView.findViewById<TextView>(R.id.coupon_useTips).visibility = View.GONE
                }
            }


            // The icon is set after the field visibilities. For an unknown code, setStatus hides
            // the icon while the branch above still shows the time.
            setStatus(item.status)
            // A new click lambda is set on each bind, so a click reports the item currently in
            // this row and not one from an earlier bind.
            itemView.setOnClickListener { listener?.onItemClick(item) }
        }

        /**
         * Maps each status from 0 to 3 to its own icon. The icon is made visible first, so a row
         * whose previous item had an unknown status, and therefore a GONE icon, shows its icon
         * again.
         */
        private fun setStatus(status: Int) {

            itemView.findViewById<ImageView>(R.id.coupon_status).visibility = View.VISIBLE
            when (status) {
                0 -> {
                    itemView.findViewById<ImageView>(R.id.coupon_status).setImageResource(R.mipmap.icon_coupon_lingqu)
                }
                1 -> {
                    itemView.findViewById<ImageView>(R.id.coupon_status).setImageResource(R.mipmap.icon_coupon_goumai)
                }
                2 -> {
                    itemView.findViewById<ImageView>(R.id.coupon_status).setImageResource(R.mipmap.icon_coupon_fanyong)
                }
                3 -> {
                    itemView.findViewById<ImageView>(R.id.coupon_status).setImageResource(R.mipmap.icon_coupon_shixiao)
                }
                else -> {
                    itemView.findViewById<ImageView>(R.id.coupon_status).visibility = View.GONE
                }
            }
        }

    }
}
