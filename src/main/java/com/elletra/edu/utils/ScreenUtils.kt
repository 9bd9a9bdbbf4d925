/*
 * Converts dp or sp to whole pixels with the system display metrics, rounding to nearest: at
 * density 1.5, 3dp gives 4.5 + 0.5, so 5.
 */
package com.elletra.edu.utils

import android.content.res.Resources
import android.util.TypedValue

object ScreenUtils {

    fun dpToPx(dp: Int): Int = toPx(TypedValue.COMPLEX_UNIT_DIP, dp)

    fun spToPx(sp: Int): Int = toPx(TypedValue.COMPLEX_UNIT_SP, sp)

    private fun toPx(unit: Int, value: Int): Int =
        (TypedValue.applyDimension(unit, value.toFloat(), Resources.getSystem().displayMetrics) + 0.5f).toInt()
}
