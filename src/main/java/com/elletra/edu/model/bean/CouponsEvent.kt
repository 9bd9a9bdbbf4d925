/*
 * Carries a coupon's id, type, full amount and less amount as one immutable value.
 */
package com.elletra.edu.model.bean

data class CouponsEvent(val id: Int,val type:Int ,val couponFullAmount: Double,val couponLessAmount: Double)
