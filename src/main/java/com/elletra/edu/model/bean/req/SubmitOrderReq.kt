/*
 * Order submission fields as one immutable value; sum and classValue are strings, couponMoney a
 * Double.
 */
package com.elletra.edu.model.bean.req

import java.io.Serializable

data class SubmitOrderReq(
    val classId: Int,
    val orderType: Int,
    val phone: String,
    val children: String,
    val sum: String,
    val classValue: String,
    val couponId: Int,
    val couponMoney: Double,
    val userId: Int
): Serializable
