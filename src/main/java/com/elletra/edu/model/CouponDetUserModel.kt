/*
 * Immutable data record pairing a coupon entry's ids, status, type and timestamps with a nested
 * UserRes.
 */
package com.elletra.edu.model

data class CouponDetUserModel(
    val couponId: Int,
    val createTime: String,
    val createTimeStr: String,
    val gainUserId: Int,
    val id: Int,
    val status: Int,
    val type: Int,
    val updateTime: String,
    val updateTimeStr: String,
    val userId: Int,
    val userRes: UserRes
)
