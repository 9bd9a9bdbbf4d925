/*
 * Shows a full-width dropdown list of HomeCapacityBean options with one chosen entry, tracked by
 * index, plus submit and cancel buttons. Submit passes the item at index to the caller's
 * ClassifyItemListener, cancel passes index with a null item, and both then dismiss.
 */
package com.elletra.edu.ui.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.elletra.edu.R
import com.elletra.edu.model.bean.HomeCapacityBean
import com.elletra.edu.ui.binder.HomeCapacityBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class HomeSortPop(val context: Activity, val view: View) : PopupWindow(context) {
    /**
     * Not reset by show, so a choice carries over to later shows; if the new list is shorter, say
     * index 2 with one item, submit sends nothing and only dismisses.
     */
    var index = 0
    val adapter = MultiTypeAdapter()
    val items = Items()
    val binder = HomeCapacityBinder()
    var listener: HomeCapacityBinder.ClassifyItemListener? = null

    init {
        val inflater = LayoutInflater.from(context)

        val v = inflater.inflate(R.layout.pop_home_sort, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        contentView = v
        isFocusable = true
        isTouchable = true
        setBackgroundDrawable(null)
        getContentView().setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        // Runs once from init; pop_home_sort must contain both buttons, since the found views are
        // used without a null check.
        initListener()
    }

    fun show(list: List<HomeCapacityBean>?, listener: HomeCapacityBinder.ClassifyItemListener? = null) {
        if (list == null || list.isEmpty()) return
        super.showAsDropDown(view)

        items.clear()
        this.listener = listener
        binder.listener = object : HomeCapacityBinder.ClassifyItemListener {
            override fun onItemClick(position: Int, item: HomeCapacityBean?) {
                if (position < 0 || position >= items.size) return
                binder.selectIndex = position
                // Redraws the row at the previous index before index moves to the new position.
                adapter.notifyItemChanged(index)
                index = position
            }
        }
        // Unlike HomeMorePop, the caller's beans are added directly, with no deepCopy call.
        items.addAll(list)

        adapter.register(HomeCapacityBean::class.java, binder)
        adapter.items = items
        val recycler = getContentView().findViewById<RecyclerView>(R.id.pop_sort_recycler)
        recycler.adapter = adapter
    }

    private fun initListener() {
        getContentView().findViewById<AppCompatButton>(R.id.pop_sort_but_submit).setOnClickListener {
            if (items.size > index && items[index] is HomeCapacityBean) {
                listener?.onItemClick(index, items[index] as HomeCapacityBean)
            }
            dismiss()
        }
        getContentView().findViewById<AppCompatButton>(R.id.pop_sort_but_cancel).setOnClickListener {
            listener?.onItemClick(index, null)
            dismiss()
        }
    }

    interface HomeSortListener {
        fun submit(item: HomeCapacityBean?)
    }
}
