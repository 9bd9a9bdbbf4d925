/*
 * Receives the selection object after each day the user taps.
 */
package com.elletra.edu.widget.calendarlibrary

import com.elletra.edu.widget.calendarlibrary.model.CalendarSelectDay

interface OnCalendarSelectDayListener<T> {
    fun onCalendarSelectDay(selectDay: CalendarSelectDay<T>)
}
