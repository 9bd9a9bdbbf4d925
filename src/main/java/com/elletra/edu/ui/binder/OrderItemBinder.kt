/*
 * Binds OrderListDataResp orders into list rows that show the course name, address, creation time,
 * total, an order-type tag and a status text. The binder keeps classId, type and listener from its
 * constructor and passes them, with the item, into each bindData call. bindData fills in the texts
 * and decides whether the refund button and its divider show. It then calls setOrderType, setSpace
 * and setStatus, and finally wires the row click and the refund click to the listener.
 */
package com.elletra.edu.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.resp.OrderListDataResp
import com.elletra.edu.utils.ScreenUtils

import me.drakeet.multitype.ItemViewBinder

/**
 * classId decides whether refund actions can appear: a paid order shows the refund button only
 * when classId is 0.
 */
class OrderItemBinder(
    private val classId: Int,
    private val type: Int,
    private val listener: OrderItemListener? = null
) :
    ItemViewBinder<OrderListDataResp, OrderItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_order_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: OrderListDataResp) {
        holder.bindData(classId, item, type, listener)
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        fun bindData(
            classId: Int,
            item: OrderListDataResp,
            type: Int,
            listener: OrderItemListener?
        ) {
            itemView.findViewById<TextView>(R.id.course_name).run {
                text = item.className
            }
            itemView.findViewById<TextView>(R.id.class_name).run {
                text = item.address
            }
            itemView.findViewById<TextView>(R.id.time).run {
                // createTime is shown through toString, with no date formatting.
                text = item.createTime.toString()
            }
            itemView.findViewById<TextView>(R.id.total_price).run {
                // A fixed prefix comes first, then the currency sign and the sum, so a sum of 99.5
                // ends in "¥ 99.5".
                text = "合计：¥ ${item.sum}"
            }
            // The refund button and its divider appear only when status is 1 and classId is 0. For
            // example, status 1 with classId 5, or status 4 with classId 0, hides both. Each
            // branch sets visibility explicitly, so a recycled row does not keep the previous
            // order's state.
            if (item.status == 1 && classId == 0) {
                itemView.findViewById<View>(R.id.line).run {
                    visibility = View.VISIBLE
                }
                itemView.findViewById<TextView>(R.id.apply_refund).run {
                    visibility = View.VISIBLE
                }
            } else {
                itemView.findViewById<View>(R.id.line).run {
                    visibility = View.GONE
                }
                itemView.findViewById<TextView>(R.id.apply_refund).run {
                    visibility = View.GONE
                }
            }
            setOrderType(item.orderType)
            setSpace(itemView)
            setStatus(item.orderType, item.status, itemView)
            // Both click handlers are set on every bind, replacing any handler from an earlier
            // item. They do nothing when listener is null.
            itemView.setOnClickListener {
                listener?.onItemClick(item)
            }
            itemView.findViewById<TextView>(R.id.apply_refund).run {
                setOnClickListener {
                    listener?.onApplyRefundClick(item)
                }
            }
        }


        // Order type: 0 = course, 1 = activity
        private fun setOrderType(orderType: Int) {
            // A value other than 0 or 1 matches no branch, so tag_text keeps whatever text it
            // already had.
            when (orderType) {
                0 -> {
                    itemView.findViewById<TextView>(R.id.tag_text).run {
                        text = "课程"
                    }
                }
                1 -> {
                    itemView.findViewById<TextView>(R.id.tag_text).run {
                        text = "活动"
                    }
                }
            }
        }

        // Status: 0 unpaid, 1 paid, 2 in progress, 3 finished, 4 refunding, 5 refunded
        private fun setStatus(orderType: Int, status: Int, itemView: View) {
            // For status 2 and 3 the text also depends on orderType, with separate course and
            // activity texts, and any other orderType clears pay_status. A status outside 0 to 5
            // leaves pay_status unchanged. For example, status 3 with orderType 1 takes the
            // activity-finished text.
            when (status) {
                0 -> {
                    itemView.findViewById<TextView>(R.id.pay_status).run {
                        text = "未支付"
                    }
                }
                1 -> {
                    itemView.findViewById<TextView>(R.id.pay_status).run {
                        text = "已支付"
                    }
                }
                2 -> {
                    when (orderType) {
                        0 -> {
                            itemView.findViewById<TextView>(R.id.pay_status).run {
                                text = "上课中"
                            }
                        }
                        1 -> {
                            itemView.findViewById<TextView>(R.id.pay_status).run {
                                text = "进行中"
                            }
                        }
                        else -> {
                            itemView.findViewById<TextView>(R.id.pay_status).run {
                                text = ""
                            }
                        }
                    }


                }
                3 -> {
                    when (orderType) {
                        0 -> {
                            itemView.findViewById<TextView>(R.id.pay_status).run {
                                text = "上课结束"
                            }
                        }
                        1 -> {
                            itemView.findViewById<TextView>(R.id.pay_status).run {
                                text = "活动结束"
                            }
                        }
                        else -> {
                            itemView.findViewById<TextView>(R.id.pay_status).run {
                                text = ""
                            }
                        }
                    }
                }
                4 -> {
                    itemView.findViewById<TextView>(R.id.pay_status).run {
                        text = "退款中"
                    }
                }
                5 -> {
                    itemView.findViewById<TextView>(R.id.pay_status).run {
                        text = "已退款"
                    }
                }
            }

        }

        /**
         * Replaces the whole row's layout params with full width, wrapped height and an 8 dp top
         * margin converted by ScreenUtils.dpToPx, which spaces each order from the row above.
         */
        private fun setSpace(itemView: View) {
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = ScreenUtils.dpToPx(8)
            }.also {
                itemView.layoutParams = it
            }
        }
    }


    /**
     * Callbacks for a tap on the whole row and a tap on the refund button. Each one receives the
     * bound order.
     */
    interface OrderItemListener{
        fun onItemClick(item: OrderListDataResp)
        fun onApplyRefundClick(item: OrderListDataResp)
    }
}
