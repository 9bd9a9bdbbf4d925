/*
 * Shows a full-width dropdown popup of filter rows under the anchor view and reports the
 * selections when it closes. One MultiTypeAdapter and one Items list are built in init and reused.
 * Each show variant returns early on a null or empty list; otherwise it shows the popup, stores
 * the callback, picks a layout manager, rebinds the buttons and refills items. Tapping a
 * sub-filter row flips its isSelected flag, and cancel clears every flag.
 */
package com.elletra.edu.ui.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obtano.kotlin.deepcopy.compiler.deepCopy
import com.elletra.edu.R
import com.elletra.edu.extension.validDismiss
import com.elletra.edu.model.bean.HomeFilterBean
import com.elletra.edu.ui.binder.HomeFilterBinder
import com.elletra.edu.ui.binder.HomeFilterSubBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class HomeMorePop(val context: Activity, val view: View) : PopupWindow(context) {
    /**
     * Replaced on each show call, so only the callback from the most recent show receives
     * onClickSubmit.
     */
    private var listener: MoreFilterListener? = null
    private var dismissListener: OnDismissListener? = null
    var binder: HomeFilterSubBinder? = null
    /**
     * Given to the adapter once in init; later calls clear and refill this same instance so the
     * adapter keeps seeing the current rows.
     */
    private var items: Items = Items()
    private var adapter: MultiTypeAdapter? = null

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_home_more_filter, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isTouchable = true
        setBackgroundDrawable(null)
        getContentView().setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        adapter = MultiTypeAdapter()
        adapter!!.register(HomeFilterBean::class.java, HomeFilterBinder(object : HomeFilterBinder.HomeFilterListener {
            override fun onSubClick(index: Int, bean: HomeFilterBean?, subBean: HomeFilterBean.SubFilterBean?) {
            }
        }))
        binder = HomeFilterSubBinder(object : HomeFilterBinder.HomeFilterListener {
            override fun onSubClick(index: Int, bean: HomeFilterBean?, subBean: HomeFilterBean.SubFilterBean?) {
                if (subBean == null) return
                // A toggle, so tapping a selected sub-filter again leaves it unselected; the whole
                // list is redrawn rather than one row.
                subBean.isSelected = !subBean.isSelected
                adapter?.notifyDataSetChanged()
            }
        })
        adapter!!.register(HomeFilterBean.SubFilterBean::class.java, binder!!)

        adapter!!.items = items
        val recycler = getContentView().findViewById<RecyclerView>(R.id.pop_more_filter_recycler)
        recycler?.adapter = adapter
    }

    fun show(list: List<Any>?, listener: MoreFilterListener? = null) {
        // A null or empty list returns without showing the popup or replacing the listener.
        if (list == null || list.isEmpty()) return
        super.showAsDropDown(view)
        this.listener = listener

        val recycler = getContentView().findViewById<RecyclerView>(R.id.pop_more_filter_recycler)
        // A single column here; showCourse uses a three-column grid on the same recycler, so the
        // last show call decides the layout.
        recycler?.layoutManager = LinearLayoutManager(context)

        // The click handlers and the internal dismiss listener are installed here on each show,
        // not in init, so the dismiss callback exists only after the first show.
        setListener()
        initView()

        items.clear()
        // Rows come from list.deepCopy() rather than the caller's list, so flags toggled in the
        // popup are set on the returned objects.
        items.addAll(list.deepCopy())
        adapter?.notifyDataSetChanged()
    }

    fun showDefault(list: List<HomeFilterBean>?, listener: MoreFilterListener? = null) {
        if (list == null || list.isEmpty()) return
        super.showAsDropDown(view)
        this.listener = listener

        val recycler = getContentView().findViewById<RecyclerView>(R.id.pop_more_filter_recycler)
        recycler?.layoutManager = LinearLayoutManager(context)

        setListener()
        initView()

        items.clear()
        items.addAll(list.deepCopy())
        adapter?.notifyDataSetChanged()
    }

    /**
     * Replaces the rows without showing the popup or changing the listener; a null or empty list
     * leaves the current rows in place.
     */
    fun upData(list: List<Any>?) {
        if (list != null && !list.isEmpty()) {
            items.clear()
            items.addAll(list.deepCopy())
            adapter?.notifyDataSetChanged()
        }
    }

    fun showCourse(list: List<Any>?, listener: MoreFilterListener? = null) {
        if (list == null || list.isEmpty()) return
        super.showAsDropDown(view)
        this.listener = listener

        setListener()
        initView()

        val recycler = getContentView().findViewById<RecyclerView>(R.id.pop_more_filter_recycler)
        recycler?.layoutManager = GridLayoutManager(context, 3)

        items.clear()
        items.addAll(list.deepCopy())
        adapter?.notifyDataSetChanged()
    }

    private fun initView() {

    }

    private fun setListener() {
        contentView?.let {
            it.findViewById<View>(R.id.calendar_bg_view)?.setOnClickListener { validDismiss(this) }

            it.findViewById<AppCompatButton>(R.id.pop_more_filter_but_submit)?.setOnClickListener { validDismiss(this) }

            // Clears every selection flag, both in the subList of each HomeFilterBean and on
            // top-level SubFilterBean rows, but leaves the popup open.
            it.findViewById<AppCompatButton>(R.id.pop_more_filter_but_cancel)?.setOnClickListener {
                for (item in items) {
                    if (item is HomeFilterBean) {
                        for (subItem in item.subList) {
                            subItem.isSelected = false
                        }
                    } else if (item is HomeFilterBean.SubFilterBean) {
                        item.isSelected = false
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }

        // Fires on every dismissal, whichever way the popup closes, so the caller receives items
        // even after an outside tap; the caller's own dismiss listener runs after it.
        super.setOnDismissListener {
            listener?.onClickSubmit(items)
            dismissListener?.onDismiss()
        }
    }

    /**
     * Keeps the internal dismiss listener from setListener in place; the stored listener is called
     * from it after onClickSubmit.
     */
    override fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        dismissListener = onDismissListener
    }

    interface MoreFilterListener {
        fun onClickSubmit(items: Items?)
    }
}
