/*
 * Shows a drop-down panel under an anchor view where the user either picks one of four scope
 * buttons or a single calendar day, and reports each choice to a TimeSelectListener. The init
 * block inflates the layout and builds the calendar once. Each show call stores the listener,
 * resets the stored selected day and rebinds the click handlers. A scope press reports a null day
 * with the current type code, and a day press reports the day with a null type, so the listener
 * tells the two apart by which argument is null.
 */
package com.elletra.edu.ui.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elletra.edu.R
import com.elletra.edu.extension.actived
import com.elletra.edu.widget.calendarlibrary.CalendarView
import com.elletra.edu.widget.calendarlibrary.CalendarViewWrapper
import com.elletra.edu.widget.calendarlibrary.MonthTitleViewCallBack
import com.elletra.edu.widget.calendarlibrary.OnCalendarSelectDayListener
import com.elletra.edu.widget.calendarlibrary.SelectionMode
import com.elletra.edu.widget.calendarlibrary.model.CalendarDay
import com.elletra.edu.widget.calendarlibrary.model.CalendarSelectDay
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class HomeEventTimePop(val context: Activity, val view: View) : PopupWindow(context) {
    /**
     * Replaced on every show call; while it is null, scope and day picks are silently dropped.
     */
    var listener: TimeSelectListener? = null
    /**
     * Still null when initTime runs from init; show assigns it for the first time through
     * initSelectCalendar.
     */
    private var calendarSelectDay: CalendarSelectDay<CalendarDay>? = null
    /**
     * Scope code written only by setScope: 0 for the all button, and 1, 2 and 3 for hebdomad, half
     * and month.
     */
    private var type: Int = 0


    init {
        val inflater = LayoutInflater.from(context)
        val popView = inflater.inflate(R.layout.pop_home_event_time, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        contentView = popView
        isFocusable = true
        isTouchable = true
        setBackgroundDrawable(null)
        contentView.setBackgroundColor(
            ContextCompat.getColor(
                context,
                android.R.color.transparent
            )
        )
        initTime()
    }

    /**
     * The window opens before the listener and handlers are set. Because initListener runs on
     * every call, each button keeps only the newest handler.
     */
    fun show(type: Int?, listener: TimeSelectListener? = null) {
        super.showAsDropDown(view)
        this.listener = listener
        initSelectCalendar()
        initListener()
        // For example, show(2) highlights calendar_scope_half and sets type to 2, while show(null)
        // or show(7) falls back to the all button and type 0. Setting the highlight here does not
        // notify the listener.
        when (type) {
            1 -> {
                setScope(contentView.findViewById<TextView>(R.id.calendar_scope_hebdomad))
            }
            2 -> {
                setScope(contentView.findViewById<TextView>(R.id.calendar_scope_half))
            }
            3 -> {
                setScope(contentView.findViewById<TextView>(R.id.calendar_scope_month))
            }
            else -> {
                setScope(contentView.findViewById<TextView>(R.id.calendar_scope_all))
            }
        }
    }

    private fun initListener() {
        contentView.findViewById<TextView>(R.id.calendar_scope_all).setOnClickListener {
            setScope(it)
            // setScope runs first, so the type reported here is the code of the button just
            // pressed.
            listener?.onSelectCalendar(null, type)
        }
        contentView.findViewById<TextView>(R.id.calendar_scope_hebdomad).setOnClickListener {
            setScope(it)
            listener?.onSelectCalendar(null,type)
        }

        contentView.findViewById<TextView>(R.id.calendar_scope_half).setOnClickListener {
            setScope(it)
            listener?.onSelectCalendar(null, type)
        }
        contentView.findViewById<TextView>(R.id.calendar_scope_month).setOnClickListener {
            setScope(it)
            listener?.onSelectCalendar(null, type)
        }
        // Tapping the background area closes the panel only while actived() holds for the
        // activity.
        contentView.findViewById<View>(R.id.calendar_bg_view).setOnClickListener {
            if (context.actived()) {
                dismiss()
            }
        }

    }

    /**
     * The pressed view is matched to a type by comparing it with each of the four buttons. A view
     * that is none of them leaves type unchanged, but it still ends up as the only selected view.
     */
    private fun setScope(view: View) {
        if (view == contentView.findViewById<TextView>(R.id.calendar_scope_all)) {
            type = 0
        } else if (view == contentView.findViewById<TextView>(R.id.calendar_scope_hebdomad)) {
            type = 1
        } else if (view == contentView.findViewById<TextView>(R.id.calendar_scope_half)) {
            type = 2
        } else if (view == contentView.findViewById<TextView>(R.id.calendar_scope_month)) {
            type = 3
        }
        contentView.findViewById<TextView>(R.id.calendar_scope_all).isSelected = false
        contentView.findViewById<TextView>(R.id.calendar_scope_hebdomad).isSelected = false
        contentView.findViewById<TextView>(R.id.calendar_scope_half).isSelected = false
        contentView.findViewById<TextView>(R.id.calendar_scope_month).isSelected = false
        view.isSelected = true
    }

    /**
     * The selectable range runs from now to ten months ahead; for example, opening on 15 March
     * allows days up to 15 January of the next year.
     */
    private fun initTime() {
        val instance = Calendar.getInstance()
        val startDate = instance.time
        instance.add(Calendar.MONTH, 10)
        val endDate = instance.time
        CalendarViewWrapper.wrap(contentView.findViewById<CalendarView>(R.id.calendar_view))
            .setDateRange(startDate, endDate)
            .setCalendarSelectDay(calendarSelectDay)
            .setSelectionMode(SelectionMode.SINGLE)
            .setOnCalendarSelectDayListener(object : OnCalendarSelectDayListener<CalendarDay> {
                override fun onCalendarSelectDay(selectDay: CalendarSelectDay<CalendarDay>) {
                    val day: CalendarDay? = selectDay.firstSelectDay
                    // Day picks always send a null type, so the scope code stored in type is not
                    // passed along.
                    listener?.onSelectCalendar(day, null)
                }
            })
            .setStick(true)
            .setShowMonthTitleView(true)
            .setMonthTitleViewCallBack(object : MonthTitleViewCallBack {
                override fun getMonthTitleView(position: Int, date: Date): View {
                    val monthTitleView: View = View.inflate(
                        context,
                        R.layout.layout_calendar_month_title,
                        null
                    )
                    val tvTitle: TextView = monthTitleView.findViewById(R.id.tv_month_title)
                    // SimpleDateFormat uses the default locale, so a March header shows the
                    // four-digit year, a dash and 03.
                    tvTitle.text = formatDate("yyyy-MM", date)
                    return monthTitleView
                }
            }).display()

        val mCalendarView = contentView.findViewById<CalendarView>(R.id.calendar_view)
        // Runs only when a selected day is already stored. A position of -1 means the day lies
        // outside the displayed range, and then no scroll is made.
        calendarSelectDay?.run {
            val day = firstSelectDay
            day?.run {
                val position = mCalendarView.convertToPosition(day)
                if (position != -1) {
                    contentView.findViewById<CalendarView>(R.id.calendar_view)
                        .smoothScrollToPosition(position)
                }
            }
        }
    }

    private fun initSelectCalendar() {
        // A new object is built on every show, so any earlier selection is discarded.
        calendarSelectDay = CalendarSelectDay()

        val instance = Calendar.getInstance()
        instance.time = Date()
        // The day is set 25 months ahead, which is past the ten-month range that initTime builds.
        instance.add(Calendar.MONTH, 25)
        // The month is taken from Calendar.MONTH, which is zero-based, so January is passed as 0.
        val day = CalendarDay(
            instance.get(Calendar.YEAR),
            instance.get(Calendar.MONTH),
            instance.get(Calendar.DAY_OF_MONTH)
        )
        calendarSelectDay?.run {
            firstSelectDay = day
        }
    }

    interface TimeSelectListener {
        fun onSelectCalendar(mCalendarDay: CalendarDay?, type: Int?)
    }

    /**
     * A new SimpleDateFormat is made on each call and uses the default locale.
     */
    fun formatDate(format: String, date: Date): String {
        val sdf = SimpleDateFormat(format)
        return sdf.format(date)
    }

}
