/*
 * Groups four string fields; totalAmount is text, not a number.
 */
package com.elletra.edu.model.bean.req

import java.io.Serializable

data class PayReq(
    val subject: String,
    val bodyStr: String,
    val orderNo: String,
    val totalAmount: String
):Serializable
