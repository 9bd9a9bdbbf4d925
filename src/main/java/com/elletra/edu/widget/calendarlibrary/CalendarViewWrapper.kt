/*
 * A builder for CalendarView: each setter stores one setting and returns the wrapper so calls can
 * be chained, and display() hands them all to the view in one call.
 */
package com.elletra.edu.widget.calendarlibrary

import com.elletra.edu.widget.calendarlibrary.model.CalendarDay
import com.elletra.edu.widget.calendarlibrary.model.CalendarSelectDay
import java.util.Date

/**
 * Collects a CalendarView's settings; display() shows the months with them.
 */
class CalendarViewWrapper private constructor(private val calendarView: CalendarView) {

    companion object {
        @JvmStatic
        fun wrap(calendarView: CalendarView): CalendarViewWrapper = CalendarViewWrapper(calendarView)
    }

    /**
     * Both dates default to the moment the wrapper was created, which shows only the current month
     * with just today enabled.
     */
    private var startDate = Date()
    private var endDate = Date()
    private var calendarSelectDay: CalendarSelectDay<CalendarDay>? = null
    private var selectionMode = SelectionMode.SINGLE
    private var listener: OnCalendarSelectDayListener<CalendarDay>? = null
    private var stick = false
    /**
     * Titles show by default, but only once a callback is set through setMonthTitleViewCallBack.
     */
    private var showMonthTitleView = true
    private var monthTitleViewCallBack: MonthTitleViewCallBack? = null

    fun setDateRange(startDate: Date, endDate: Date) = apply {
        this.startDate = startDate
        this.endDate = endDate
    }

    fun setCalendarSelectDay(calendarSelectDay: CalendarSelectDay<CalendarDay>?) = apply {
        this.calendarSelectDay = calendarSelectDay
    }

    fun setSelectionMode(selectionMode: SelectionMode) = apply { this.selectionMode = selectionMode }

    fun setOnCalendarSelectDayListener(listener: OnCalendarSelectDayListener<CalendarDay>?) = apply {
        this.listener = listener
    }

    fun setStick(stick: Boolean) = apply { this.stick = stick }

    fun setShowMonthTitleView(showMonthTitleView: Boolean) = apply {
        this.showMonthTitleView = showMonthTitleView
    }

    fun setMonthTitleViewCallBack(monthTitleViewCallBack: MonthTitleViewCallBack?) = apply {
        this.monthTitleViewCallBack = monthTitleViewCallBack
    }

    /**
     * Hiding titles passes no callback, which also turns sticky titles off, since CalendarView
     * needs a callback for either.
     */
    fun display() {
        calendarView.display(
            startDate,
            endDate,
            calendarSelectDay,
            selectionMode,
            listener,
            stick,
            if (showMonthTitleView) monthTitleViewCallBack else null
        )
    }
}
