/*
 * Immutable serializable pair of nullable strings, mobile and capt, compared by value.
 */
package com.elletra.edu.model.bean.req

import java.io.Serializable

data class VerificaCodeLoginReq (
    val mobile:String?,
    val capt:String?
): Serializable
