/*
 * Serializable withdrawal request with only non-null fields; amount is held as a string, not a
 * number.
 */
package com.elletra.edu.model.bean.req

import java.io.Serializable

data class WithdrawalApplicationReq (
    val userId: Int,
    val amount:String,
    val realname:String,
    val requestUser:String
): Serializable
