/*
 * Coupon list query fields; sum stays a string, identifiers integers.
 */
package com.elletra.edu.model.bean.req

import java.io.Serializable

data class CouponListReq(
    val classId: Int,
    val organizationId: Int,
    val sum: String,
    val userId: Int,
    val orderType: Int
): Serializable
