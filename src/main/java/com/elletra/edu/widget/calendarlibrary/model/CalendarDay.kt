package com.elletra.edu.widget.calendarlibrary.model

import java.io.Serializable

/**
 * A day; month counts from 0 like Calendar.MONTH.
 */
data class CalendarDay(val year: Int, val month: Int, val day: Int) : Serializable
