/*
 * Holds the selected day; CalendarView sets firstSelectDay on each tap.
 */
package com.elletra.edu.widget.calendarlibrary.model

import java.io.Serializable

class CalendarSelectDay<T> : Serializable {
    var firstSelectDay: T? = null
}
