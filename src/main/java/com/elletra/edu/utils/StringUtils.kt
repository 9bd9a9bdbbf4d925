package com.elletra.edu.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

object StringUtils {

    /**
     * Thousands commas and two decimals: "1234.5" gives "1,234.50". Text that is not a number
     * (such as "null") gives "0.00".
     */
    fun num2thousand00(num: String): String {
        val value = num.replace(",", "").trim().toBigDecimalOrNull() ?: BigDecimal.ZERO
        val format = DecimalFormat("#,##0.00")
        format.roundingMode = RoundingMode.HALF_UP
        return format.format(value)
    }

    /**
     * The amount rounded to two decimals. With keepZeros false the trailing zeros go, so a coupon
     * face shows "10" or "9.5"; with true it always shows two decimals ("10.00").
     */
    fun getBigDecimal2(num: Double, keepZeros: Boolean): CharSequence {
        val value = BigDecimal(num.toString()).setScale(2, RoundingMode.HALF_UP)
        return if (keepZeros) value.toPlainString() else value.stripTrailingZeros().toPlainString()
    }
}
