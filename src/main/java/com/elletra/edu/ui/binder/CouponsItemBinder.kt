/*
 * Renders one coupon row of a multitype list, filling an inflated coupon card from a
 * CouponsListDataResp. CouponsItemBinder only inflates the layout and hands each item, its click
 * listener and a screen key to ViewHolder.bindData. bindData sets status, organisation, rebate
 * label, counters and validity period, then calls setPrice, setRule and setBg in that order, which
 * fill amounts, the usage-scope text and the colour scheme. The screen key is compared with the
 * TAG constants of MyCommissionCouponActivity, ParentActivity and AllFragment to decide which
 * views are shown. Rows are recycled, so each bind must overwrite every view state an earlier bind
 * may have changed.
 */
package com.elletra.edu.ui.binder

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.resp.CouponsListDataResp
import com.elletra.edu.ui.commission.MyCommissionCouponActivity
import com.elletra.edu.ui.main.mine.coupons.AllFragment
import com.elletra.edu.ui.parent.ParentActivity
import com.elletra.edu.utils.ScreenUtils
import com.elletra.edu.utils.StringUtils

import me.drakeet.multitype.ItemViewBinder

/**
 * Binder for CouponsListDataResp rows. type is the screen key that selects which counters and
 * labels appear, and listener, when present, receives row taps.
 */
class CouponsItemBinder(
    val type: String,
    private val listener: CouponsItemListener? = null
) : ItemViewBinder<CouponsListDataResp, CouponsItemBinder.ViewHolder>() {

    /**
     * Builds a binder with an empty screen key, passing the listener through to the primary
     * constructor.
     */
    constructor(listener: CouponsItemListener? = null) : this("", listener)

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): ViewHolder {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself, while
        // parent still supplies the layout params.
        val view = inflater.inflate(R.layout.item_commission_coupon, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CouponsListDataResp) {
        // Passes the binder's own listener and screen key, so every row of one adapter shares the
        // same display mode.
        holder.bindData(item, listener, type)
    }


    /**
     * Holder that looks each view up again on every bind instead of caching references.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        fun bindData(item: CouponsListDataResp, listener: CouponsItemListener?, type: String) {
            itemView.findViewById<TextView>(R.id.coupon_btn).text = item.statusName.toString()

            var couponOrganName = item.organizationName
            // The organisation label is written only for these three screens, and cleared when no
            // name is present.
            if (MyCommissionCouponActivity.TAG == type || ParentActivity.TAG == type || AllFragment.TAG == type) {
                if (!TextUtils.isEmpty(couponOrganName)) {
                    itemView.findViewById<TextView>(R.id.coupon_limitOrgan).text = "限用机构：" + couponOrganName
                } else {
                    itemView.findViewById<TextView>(R.id.coupon_limitOrgan).text = ""
                }
            }
            // Rebate caption by coupon type: 0 and 1 get their own label, and any other value
            // blanks it so a recycled row drops a stale caption.
            when (item.type) {
                0 -> itemView.findViewById<TextView>(R.id.coupon_fan_txt).text = "最低返佣"
                1 -> itemView.findViewById<TextView>(R.id.coupon_fan_txt).text = "分享返佣"
                else -> itemView.findViewById<TextView>(R.id.coupon_fan_txt).text = ""
            }
            // On the ParentActivity screen the tag and the claimed-count badge are shown, and the
            // badge text embeds couponReceiveNum.
            if (ParentActivity.TAG == type) {
                itemView.findViewById<TextView>(R.id.coupon_tag).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.coupon_surplus_num).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.coupon_surplus_num).text =
                    "已抢" + item.couponReceiveNum.toString() + "张"

            } else {
                // On the AllFragment screen the button, rebate caption, rebate amount, its mark
                // and the count are hidden rather than removed, so the card keeps its layout.
                if (type == AllFragment.TAG) {
                    itemView.findViewById<TextView>(R.id.coupon_btn).visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.coupon_fan_txt).visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.coupon_fan_price).visibility =
                        View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.coupon_fan_priceMark).visibility =
                        View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.coupon_number).visibility = View.INVISIBLE
                }
                itemView.findViewById<TextView>(R.id.coupon_tag).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.coupon_btn).text =
                    item.statusName.toString()
            }
            // The formatted range is used only when the formatted start string is non-empty;
            // otherwise the raw start and end values are joined with a dash.
            if (TextUtils.isEmpty(item.couponEffectiveStStr)) {
                itemView.findViewById<TextView>(R.id.coupon_time).text =
                    item.couponEffectiveSt.toString() + "-" + item.couponEffectiveEd
            } else {
                itemView.findViewById<TextView>(R.id.coupon_time).text =
                    item.couponEffectiveStStr + "-" + item.couponEffectiveEdStr
            }
            itemView.findViewById<TextView>(R.id.coupon_name).text = item.couponName
            // These three steps run after the screen-specific visibility above, and setBg runs
            // last so its colours and background images win over any earlier styling.
            setPrice(itemView, item, type)
            setRule(itemView, item)
            setBg(item.statusName, item.cstatus, itemView, type)
            // The listener is set again on each bind so a recycled row reports the item it now
            // shows; with no listener a tap does nothing.
            itemView.setOnClickListener {
                listener?.onItemClick(item)
            }
        }

        /**
         * Fills the count line, rebate amount and coupon face value. The count is made visible
         * first so a row reused from the AllFragment screen does not stay hidden on another
         * screen.
         */
        private fun setPrice(itemView: View, item: CouponsListDataResp, type: String) {
            itemView.findViewById<TextView>(R.id.coupon_number).visibility = View.VISIBLE
            if (ParentActivity.TAG == type) {
                itemView.findViewById<TextView>(R.id.coupon_number).text =
                    "限领" + item.everyoneNum.toString() + "张"
            } else {
                if (AllFragment.TAG == type) {
                    itemView.findViewById<TextView>(R.id.coupon_number).visibility = View.INVISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.coupon_number).text =
                        "仅剩" + item.couponNum.toString() + "张"
                }
            }

            // The rebate amount is formatted through StringUtils.getBigDecimal2 for every screen,
            // even where the view was hidden above.
            itemView.findViewById<TextView>(R.id.coupon_fan_price).setText(
                StringUtils.getBigDecimal2(
                    item.rebateMoney,
                    false
                )
            )

            // Amount type 0 shows a currency mark, the discount and a minimum-spend line; type 1
            // shows a full-deduction label and hides both amounts. Any other value leaves these
            // views as the previous bind left them.
            when (item.couponAmountType) {
                0 -> {
                    itemView.findViewById<TextView>(R.id.coupon_price).setText(
                        StringUtils.getBigDecimal2(
                            item.couponLessAmount,
                            false
                        )
                    )
                    itemView.findViewById<TextView>(R.id.coupon_minPrice).setText(
                        "满" + item.couponFullAmount + "元可用"
                    )
                    itemView.findViewById<TextView>(R.id.coupon_priceMark).text = "¥"
                    itemView.findViewById<TextView>(R.id.coupon_price).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.coupon_minPrice).visibility = View.VISIBLE
                }
                1 -> {
                    itemView.findViewById<TextView>(R.id.coupon_priceMark).text = "全额抵扣券"
                    itemView.findViewById<TextView>(R.id.coupon_price).text = ""
                    itemView.findViewById<TextView>(R.id.coupon_price).visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.coupon_minPrice).visibility = View.INVISIBLE
                }
            }
        }

        /**
         * Builds the usage-scope line from course names, then activity names, joined by "+". For
         * classes ["A","B"] and activities ["全部"] the text grows to "A、B、", is trimmed to "A、B",
         * gets "可用" and then "+所有活动可用".
         */
        private fun setRule(itemView: View, item: CouponsListDataResp) {
            var buffer = StringBuffer()
            // A null or empty course list adds nothing, so the activity part then starts without a
            // "+".
            var useClassNames = item.useClassNames
            useClassNames?.let {
                if (it.isNotEmpty()) {
                    for (name in it) {
                        when (name) {
                            "全部" -> {
                                buffer.append("所有课程可用")
                            }
                            else -> {
                                buffer.append(name)
                                buffer.append("、")
                            }
                        }
                    }
                    // Removes the separator left after the last plain name. The buffer cannot be
                    // empty here because every list entry appends at least one character.
                    if (buffer.lastIndexOf("、") == buffer.length - 1) {
                        buffer = StringBuffer(buffer.substring(0, buffer.length - 1))
                    }
                    // The suffix is skipped when the all-courses label is present. For ["A","全部"]
                    // the text ends as "A、所有课程可用" with no separator to trim and no suffix.
                    if (!buffer.toString().contains("所有课程可用")) {
                        buffer.substring(0, buffer.length - 1)
                        buffer.append("可用")
                    }
                }
            }

            // Activity names use the same join, trim and suffix rules, and the "+" is added only
            // when course text came first.
            var useActivityNames = item.useActivityNames
            useActivityNames?.let {
                if (it.isNotEmpty()) {
                    if (buffer.length > 0) {
                        buffer.append("+")
                    }
                    for (name in it) {
                        when (name) {
                            "全部" -> {
                                buffer.append("所有活动可用")
                            }
                            else -> {
                                buffer.append(name)
                                buffer.append("、")
                            }
                        }
                    }
                    if (buffer.lastIndexOf("、") == buffer.length - 1) {
                        buffer = StringBuffer(buffer.substring(0, buffer.length - 1))
                    }
                    // This check looks at the whole buffer, so course text without the
                    // all-activities label still gets "可用". For classes ["全部"] and activities
                    // ["X"] the result is "所有课程可用+X可用".
                    if (!buffer.toString().contains("所有活动可用")) {
                        buffer.substring(0, buffer.length - 1)
                        buffer.append("可用")
                    }
                }
            }
            // An item with neither list set gets an empty scope line, which also clears text from
            // a recycled row.
            itemView.findViewById<TextView>(R.id.coupon_limit).text = buffer
        }

        /**
         * Chooses the card palette from the status label alone; cstatus is accepted but not read.
         * The tag image is visible only on the ParentActivity screen, but its picture is still
         * swapped for every screen.
         */
        private fun setBg(statusName: String?, cstatus: Int, itemView: View, type: String) {
            if (ParentActivity.TAG == type) {
                itemView.findViewById<ImageView>(R.id.coupon_tagImg).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.coupon_tagImg).visibility = View.INVISIBLE
            }
            // The three listed labels mean the coupon is still actionable and get the coloured
            // background with no status stamp. Any other label, including null, falls through to
            // the grey palette.
            when (statusName) {
                "立即领取", "立即分享", "待使用" -> {
                    itemView.findViewById<ImageView>(R.id.coupon_tagImg)
                        .setImageResource(R.mipmap.bg_coupon_tag)
                    itemView.findViewById<ImageView>(R.id.commissionCoupon_bgImg)
                        .setImageResource(R.mipmap.bg_coupon_start)
                    itemView.findViewById<TextView>(R.id.coupon_fan_txt)
                        .setTextColor(Color.parseColor("#fff65851"))
                    itemView.findViewById<TextView>(R.id.coupon_fan_price)
                        .setTextColor(Color.parseColor("#fff65851"))
                    itemView.findViewById<TextView>(R.id.coupon_fan_priceMark)
                        .setTextColor(Color.parseColor("#fff65851"))
                    itemView.findViewById<TextView>(R.id.coupon_surplus_num)
                        .setTextColor(Color.parseColor("#ff53a4f2"))
                    itemView.findViewById<TextView>(R.id.coupon_surplus_num)
                        .setBackgroundResource(R.drawable.bg_commission_coupon_surplus_num)
                    itemView.findViewById<TextView>(R.id.coupon_btn)
                        .setBackgroundResource(R.drawable.bg_commission_coupon_btn)
                    itemView.findViewById<ImageView>(R.id.coupon_status).visibility = View.GONE

                }
                else -> {
                    itemView.findViewById<ImageView>(R.id.coupon_tagImg)
                        .setImageResource(R.mipmap.bg_coupon_tag_grey)
                    itemView.findViewById<ImageView>(R.id.commissionCoupon_bgImg)
                        .setImageResource(R.mipmap.bg_coupon_start_grey)
                    itemView.findViewById<TextView>(R.id.coupon_fan_txt)
                        .setTextColor(Color.parseColor("#999999"))
                    itemView.findViewById<TextView>(R.id.coupon_fan_price)
                        .setTextColor(Color.parseColor("#666666"))
                    itemView.findViewById<TextView>(R.id.coupon_fan_priceMark)
                        .setTextColor(Color.parseColor("#666666"))
                    itemView.findViewById<TextView>(R.id.coupon_surplus_num)
                        .setTextColor(Color.parseColor("#999999"))
                    itemView.findViewById<TextView>(R.id.coupon_surplus_num)
                        .setBackgroundResource(R.drawable.bg_commission_coupon_surplus_num_g)
                    itemView.findViewById<TextView>(R.id.coupon_btn)
                        .setBackgroundResource(R.drawable.bg_commission_coupon_btn_grey)
                    itemView.findViewById<ImageView>(R.id.coupon_status).visibility = View.VISIBLE
                    // In the grey palette a stamp image is chosen per known status label, and an
                    // unrecognised label hides the stamp rather than leaving a stale one.
                    when (statusName) {
                        "已使用" -> itemView.findViewById<ImageView>(R.id.coupon_status)
                            .setImageResource(R.mipmap.icon_coupon_yishiyong)
                        "已领完" -> itemView.findViewById<ImageView>(R.id.coupon_status).setImageResource(
                            R.mipmap.icon_coupon_yilingwan
                        )
                        "已过期" -> itemView.findViewById<ImageView>(R.id.coupon_status).setImageResource(
                            R.mipmap.icon_coupon_yiguoqi
                        )
                        "已领取" -> itemView.findViewById<ImageView>(R.id.coupon_status).setImageResource(
                            R.mipmap.icon_coupon_yilingqu
                        )
                        else -> itemView.findViewById<ImageView>(R.id.coupon_status).visibility =
                            View.GONE

                    }
                }
            }
        }

        /**
         * Replaces the row's layout params with full-width ConstraintLayout params carrying a 12
         * dp top margin and 30 dp side margins, converted to pixels through ScreenUtils.dpToPx.
         */
        private fun setSpace(itemView: View) {
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT

            )
            layoutParams.topMargin = ScreenUtils.dpToPx(12)
            layoutParams.leftMargin = ScreenUtils.dpToPx(30)
            layoutParams.rightMargin = ScreenUtils.dpToPx(30)
            itemView.layoutParams = layoutParams
        }


    }

    /**
     * Callback for taps on a whole coupon row, receiving the item bound at the time of the tap.
     */
    interface CouponsItemListener {
        fun onItemClick(item: CouponsListDataResp)
    }


}
