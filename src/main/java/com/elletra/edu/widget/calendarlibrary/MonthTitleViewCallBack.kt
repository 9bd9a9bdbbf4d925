package com.elletra.edu.widget.calendarlibrary

import android.view.View
import java.util.Date

interface MonthTitleViewCallBack {
    /**
     * The title of the position-th month shown (0 for the first), date being its first day.
     */
    fun getMonthTitleView(position: Int, date: Date): View
}
