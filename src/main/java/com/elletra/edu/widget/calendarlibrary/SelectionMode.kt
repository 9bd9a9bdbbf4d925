/*
 * The selection modes CalendarView handles: single-day selection only.
 */
package com.elletra.edu.widget.calendarlibrary

enum class SelectionMode {
    SINGLE
}
