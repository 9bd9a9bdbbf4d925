package com.elletra.edu.model.bean.resp

import java.io.Serializable

/**
 * sum is the amount still to pay; surplusTime the seconds left to pay it.
 */
data class UnPayDataResp(
    val className: String?,
    val sum: Double?,
    val surplusTime: Int?
) : Serializable
