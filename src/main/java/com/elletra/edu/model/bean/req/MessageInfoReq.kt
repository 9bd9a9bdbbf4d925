/*
 * All three fields are nullable, so any may be left unset.
 */
package com.elletra.edu.model.bean.req

import java.io.Serializable

data class MessageInfoReq(
    val userId: Int?,
    val isViewed: Int?,
    val noticeType: Int?
): Serializable
