/*
 * Shows a full-width, transparent drop-down under an anchor view that holds a RecyclerView bound
 * to a MultiTypeAdapter. The adapter is created once in init and is handed the same items list the
 * class keeps, so that list is the source of the rows it shows. Calling show opens the window and
 * then empties the list. No item types are registered on the adapter here.
 */
package com.elletra.edu.ui.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elletra.edu.R
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class HomeFilterPop(val context: Activity, val view: View) : PopupWindow(context) {
    private val items = Items()
    private var adapter: MultiTypeAdapter?

    init {
        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(R.layout.pop_home_filter, null)
        setContentView(contentView)

        width = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isTouchable = true
        setBackgroundDrawable(null)
        contentView.setBackgroundColor(
            ContextCompat.getColor(
                context,
                android.R.color.transparent
            )
        )
        adapter = MultiTypeAdapter()
        adapter?.items = items
        // If the inflated layout has no view with this id, the adapter is simply not attached and
        // nothing fails.
        contentView?.findViewById<RecyclerView>(R.id.home_filter_recycler)?.adapter = adapter
    }

    fun show() {
        super.showAsDropDown(view)
        // The list is emptied after the window is already showing.
        items.clear()
    }
}
