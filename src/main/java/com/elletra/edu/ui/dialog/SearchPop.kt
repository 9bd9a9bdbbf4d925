/*
 * Shows a full-width popup under an anchor view that repeats the current query in three rows and
 * reports the picked row as 0, 1 or 2 before closing. The init block inflates the layout and wires
 * every click handler once. show then opens the popup, lines the result block up under the anchor
 * and refreshes the three texts, so it can be called again on every change of the query.
 */
package com.elletra.edu.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.elletra.edu.R
import com.blankj.utilcode.util.SizeUtils

/**
 * listener is optional; with none, each click only dismisses the popup.
 */
class SearchPop(val context: Activity, val view: View, private val listener: SearchClickListener? = null) : PopupWindow(context) {
    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_search, null)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        // Keeps the soft keyboard available while the popup is shown.
        inputMethodMode = INPUT_METHOD_NEEDED
        setBackgroundDrawable(null)
        contentView.setBackgroundColor(Color.WHITE)
        onListener()
    }

    fun show(content : String?) {
        // Opening and alignment run only when not already showing; later calls just replace the
        // texts below.
        if (!isShowing) {
            showAsDropDown(view)
            // Align the result rows with the anchor view once its size is known
            SizeUtils.forceGetViewSize(view, object : SizeUtils.OnGetSizeListener {
                override fun onGetSize(view: View?) {
                    val location = intArrayOf(0, 0)
                    view!!.getLocationInWindow(location)
                    Log.i("left---", location[0].toString())
                    val spacer : View = contentView.findViewById(R.id.pop_bg_view_view1)
                    // The spacer's width becomes the anchor's x offset in the window, e.g. an
                    // anchor at x=48 gives a 48 px wide, 1 px tall spacer that pushes the result
                    // block 48 px in.
                    spacer.layoutParams = ConstraintLayout.LayoutParams(location[0], 1)
                    // Fresh params drop any constraints from the XML, so only leftToRight places
                    // the block, and its width copies the anchor's width.
                    val courseLayoutParams = ConstraintLayout.LayoutParams(view?.width ?: 300, ViewGroup.LayoutParams.WRAP_CONTENT)
                    courseLayoutParams.leftToRight = contentView.findViewById<View>(R.id.pop_bg_view_view1).id

                    val courseLayout : ConstraintLayout = contentView.findViewById(R.id.search_course_layout)
                    courseLayout.layoutParams = courseLayoutParams
                }

            })
        }
        contentView?.findViewById<TextView>(R.id.search_course_content)?.text = content
        contentView?.findViewById<TextView>(R.id.search_organi_content)?.text = content
        contentView?.findViewById<TextView>(R.id.search_event_content)?.text = content
    }

    /**
     * Rows and their labels share codes: course 0, organi 1, event 2; the background dismisses
     * without calling the listener.
     */
    fun onListener() {
        // background
        contentView?.findViewById<View>(R.id.pop_bg_view)?.setOnClickListener {
            dismiss()
        }

        contentView?.findViewById<TextView>(R.id.search_course_content)?.setOnClickListener {
            listener?.onClick(0)
            dismiss()
        }
        contentView?.findViewById<TextView>(R.id.search_organi_content)?.setOnClickListener {
            listener?.onClick(1)
            dismiss()
        }
        contentView?.findViewById<TextView>(R.id.search_event_content)?.setOnClickListener {
            listener?.onClick(2)
            dismiss()
        }

        contentView?.findViewById<TextView>(R.id.search_course)?.setOnClickListener {
            listener?.onClick(0)
            dismiss()
        }

        contentView?.findViewById<TextView>(R.id.search_organi)?.setOnClickListener {
            listener?.onClick(1)
            dismiss()
        }
        contentView?.findViewById<TextView>(R.id.search_event)?.setOnClickListener {
            listener?.onClick(2)
            dismiss()
        }

    }


    interface SearchClickListener {
        fun onClick(type: Int)
    }
}
