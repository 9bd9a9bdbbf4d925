/*
 * Holds one coupon entry; every field is fixed at construction except iconSelected, which stays
 * mutable.
 */
package com.elletra.edu.model.bean.resp

import java.io.Serializable

data class CouponsListResp(
    val price: Int,
    val useConditions: String,
    val effectiveTime: String,
    val typeName: String,
    val from: String,
    val useRules: String,
    val type: Int,
    var iconSelected:Int,
):Serializable
