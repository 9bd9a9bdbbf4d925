/*
 * Holds immutable refund request fields; money and order id travel as strings.
 */
package com.elletra.edu.model.bean.req

import java.io.Serializable

data class ApplyRefundReq(
    val content: String,
    val refundMoney: String,
    val mobile: String,
    val orderId: String,
    val userId: Int
): Serializable
