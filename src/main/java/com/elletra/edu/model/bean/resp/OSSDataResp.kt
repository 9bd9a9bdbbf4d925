/*
 * Pairs a nullable picture URL with a non-null numeric id, as Serializable.
 */
package com.elletra.edu.model.bean.resp

import java.io.Serializable

data class OSSDataResp(
    val picUrl: String?,
    val id: Int
) : Serializable
