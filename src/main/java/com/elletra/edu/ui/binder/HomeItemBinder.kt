/*
 * Binds one home-list course entry from a HomeItemBean into the item_home_item layout for a
 * MultiType list. The binder inflates the view and hands each item to its ViewHolder. The holder
 * fills in the header, title, time, organization, price, remaining places and status. It then
 * builds a nested list of the item's course arrangements with its own MultiTypeAdapter and Items.
 * With more than four arrangements, a switch icon and an overlay toggle between the first four and
 * the full list through applyExpanded, which reuses the adapter and items set up earlier in the
 * same bind. Tapping the row opens InsideDetailActivity with the item id.
 */
package com.elletra.edu.ui.binder

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.extension.isShowView
import com.elletra.edu.model.bean.HomeItemBean
import com.elletra.edu.ui.insideDetail.InsideDetailActivity
import com.elletra.edu.utils.GlideUtil
import de.hdodenhof.circleimageview.CircleImageView

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class HomeItemBinder :
    ItemViewBinder<HomeItemBean, HomeItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_home_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HomeItemBean) {
        holder.bindData(item)
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Expansion state lives on the holder, not on the bean, so a recycled holder starts each
         * new bind with whatever state it was last left in.
         */
        private var isExpanded = false
        /**
         * Both are replaced on every bind that has a non-empty course list. applyExpanded reaches
         * them only through safe calls, so they may stay null when there are no arrangements.
         */
        var adapter: MultiTypeAdapter? = null
        var items: Items? = null

        fun bindData(item: HomeItemBean) {
            GlideUtil.loadCover(
                item.head,
                itemView.findViewById<CircleImageView>(R.id.home_item_head),
                R.drawable.empty_head_nor
            )
            itemView.findViewById<TextView>(R.id.home_item_title).text = item.title
            itemView.findViewById<TextView>(R.id.home_item_time).text = item.time
            itemView.findViewById<TextView>(R.id.home_item_location).text = item.organization_name
            // The price gets a yuan sign and a space, so money 120 shows as "￥ 120".
            itemView.findViewById<TextView>(R.id.home_item_money).text = "￥ ${item.money}"

            // 显示课程名额
            itemView.findViewById<TextView>(R.id.home_item_residue)
                .visibility = (item.residue != 0).isShowView()
            // The text is set even while the view is hidden, so residue 5 reads 剩余名额：5 and residue
            // 0 writes a hidden 剩余名额：0.
            itemView.findViewById<TextView>(R.id.home_item_residue)
                .text = "剩余名额：${item.residue}"
            itemView.findViewById<TextView>(R.id.home_item_name).text = item.name

            // 不显示课程名额，显示课程状态
            itemView.findViewById<TextView>(R.id.home_item_title_state)
                .visibility = (item.residue == 0).isShowView()
            itemView.findViewById<TextView>(R.id.home_item_course_title)
                .visibility = View.VISIBLE
            // Only statuses 3 and 4 change the state icon. Any other value, including 0 to 2,
            // leaves whatever drawable the view already holds.
            when (item.status) {
                "0" -> {
                }
                "1" -> {
                }
                "2" -> {
                }
                "3" -> itemView.findViewById<ImageView>(R.id.home_item_state).setImageDrawable(
                    ContextCompat.getDrawable(this.itemView.context, R.drawable.icon_home_no_class_nor)
                )
                "4" -> itemView.findViewById<ImageView>(R.id.home_item_state).setImageDrawable(
                    ContextCompat.getDrawable(this.itemView.context, R.drawable.icon_home_class_nor)
                )
            }

            // Each bind installs new listeners that capture this item, so a toggle always uses the
            // current item's course list and not one from an earlier bind.
            itemView.findViewById<ImageView>(R.id.home_item_course_switch).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    isExpanded = !isExpanded
                    applyExpanded(isExpanded, item.course)
                }
            })
            itemView.findViewById<View>(R.id.home_item_course_switch_bg).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The overlay hides itself before expanding. applyExpanded shows it again when
                    // collapsing a list longer than four.
                    view.visibility = View.GONE
                    isExpanded = !isExpanded
                    applyExpanded(isExpanded, item.course)
                }
            })

            // A fresh adapter and Items are built on every bind, before the when block below, so
            // applyExpanded finds items non-null when it trims the list.
            item.course?.let {
                if (it.isNotEmpty()) {
                    adapter = MultiTypeAdapter()
                    items = Items()
                    adapter?.register(HomeItemBean.Arrange::class.java, HomeSubTimeItemBinder())
                    // The adapter holds this same Items object. Clearing and refilling items in
                    // applyExpanded changes what it shows once notified.
                    adapter?.items = items!!
                    items?.addAll(it)
                    itemView.findViewById<RecyclerView>(R.id.home_item_course).adapter = adapter
                    itemView.findViewById<RecyclerView>(R.id.home_item_course).visibility = View.VISIBLE
                }
            }

            when {
                (item.course?.size ?: 0) > 4 -> {
                    // Reached only for five or more arrangements. A null list counts as size 0 and
                    // falls through to the next branch.
                    itemView.findViewById<ImageView>(R.id.home_item_course_switch).visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.home_item_course_switch_bg).visibility = View.VISIBLE
                    // Re-applies the holder's current state. With six entries, collapsed trims the
                    // list to the first four and shows the overlay, and expanded keeps all six and
                    // hides the overlay.
                    applyExpanded(isExpanded, item.course!!)
                }
                item.course.isNullOrEmpty() -> {
                    // With no arrangements, the section title, toggle, overlay and nested list are
                    // all hidden.
                    itemView.findViewById<TextView>(R.id.home_item_course_title).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.home_item_course_switch).visibility = View.GONE
                    itemView.findViewById<View>(R.id.home_item_course_switch_bg).visibility = View.GONE
                    itemView.findViewById<RecyclerView>(R.id.home_item_course).visibility = View.GONE
                }
                else -> {
                    // One to four rows need no toggle. applyExpanded with false then leaves the full
                    // list in place.
                    itemView.findViewById<ImageView>(R.id.home_item_course_switch).visibility = View.GONE
                    itemView.findViewById<View>(R.id.home_item_course_switch_bg).visibility = View.GONE
                    applyExpanded(isExpanded, item.course)
                }
            }

            itemView.setOnClickListener(object :View.OnClickListener {
                override fun onClick(view:View?) {
                    // The id is sent as a String under the key "id", so id 42 arrives as "42".
                    itemView.context.startActivity(
                        Intent(itemView.context, InsideDetailActivity::class.java)
                            .putExtra("id", item.id.toString())
                    )
                }
            })
        }

        /**
         * Syncs the switch icon's selected state, the overlay and the nested list contents with
         * expanded. An empty list returns at once. Expanding refills items with the whole list.
         * Collapsing refills it with subList(0, 4) only when there are more than four entries, and
         * otherwise leaves the list as bind filled it. notifyDataSetChanged is needed because
         * items is changed in place under the adapter.
         */
        private fun applyExpanded(expanded: Boolean, course: List<HomeItemBean.Arrange>?) {
            course?.let {
                if (it.isEmpty()) return
            }
            itemView.findViewById<ImageView>(R.id.home_item_course_switch).isSelected = expanded
            if (expanded) {
                itemView.findViewById<View>(R.id.home_item_course_switch_bg).visibility = View.GONE
            } else {
                if (course!!.size > 4) itemView.findViewById<View>(R.id.home_item_course_switch_bg).visibility = View.VISIBLE
            }
            if (expanded) {
                items?.clear()
                items?.addAll(course!!)
                adapter?.notifyDataSetChanged()
            } else {
                if (course!!.size > 4) {
                    items?.clear()
                    items?.addAll(course.subList(0, 4))
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
