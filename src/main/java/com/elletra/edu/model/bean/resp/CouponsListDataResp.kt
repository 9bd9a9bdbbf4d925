/*
 * Holds one coupon's data as a record whose fields are all read-only except icon, a drawable
 * resource id that can be reassigned after construction; Serializable lets instances pass through
 * Java object serialization.
 */
package com.elletra.edu.model.bean.resp

import com.elletra.edu.R
import java.io.Serializable

/**
 * Because icon is a constructor property, equals, hashCode and copy include it, so two coupons
 * with identical data stop being equal once one icon is changed; useClassNames and
 * useActivityNames may be null.
 */
data class CouponsListDataResp(
    val id: String,
    val adaptActivity: String,
    val adaptClass: String,
    val count: Int,
    val couponAmountType: Int,
    val couponEffectiveEd: String,
    val couponEffectiveSt: String,
    val couponEffectiveEdStr: String,
    val couponEffectiveStStr: String,
    val couponFullAmount: String,
    val couponId: Int,
    val couponLessAmount : Double,
    val couponName: String,
    val orderType: Int,
    val useClassNames : MutableList<String>?,
    val useActivityNames : MutableList<String>?,
    val organizationName: String,
    val organizationId: Int,
    val status: Int,
    val statusName: String,
    val couponClassType: Int,
    val cstatus: Int,
    val rebateMoney: Double,

    val everyoneNum: Int,
    val couponNum: Int,
    val couponReceiveNum: Int,
    val type : Int,
    var icon : Int = R.drawable.layer_checkbox_normal //勾选按钮图标
): Serializable
