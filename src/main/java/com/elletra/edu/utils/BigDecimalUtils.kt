package com.elletra.edu.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

object BigDecimalUtils {

    /**
     * Exact division, kept to 10 decimals; a zero divisor throws ArithmeticException.
     */
    fun divide(dividend: Double, divisor: Double): Double {
        return BigDecimal(dividend.toString())
            .divide(BigDecimal(divisor.toString()), 10, RoundingMode.HALF_UP)
            .toDouble()
    }

    /**
     * Two decimals, rounded half up: 12.345 gives "12.35".
     */
    fun moneyFormat(money: Double): String {
        val format = DecimalFormat("0.00")
        format.roundingMode = RoundingMode.HALF_UP
        return format.format(BigDecimal(money.toString()))
    }
}
