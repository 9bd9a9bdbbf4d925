/*
 * Immutable fields for a withdraw status update; status and channel are plain integers.
 */
package com.elletra.edu.model.bean.req

import java.io.Serializable

data class UpdateUserWithdrawStatusReq(
    val userId: Int,
    val orderId: String,
    val tradeId: String,
    val status: Int,
    val channel: Int,
    val requestUser: String,
): Serializable
