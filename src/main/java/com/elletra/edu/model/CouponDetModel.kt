/*
 * Holds one coupon's details as an immutable data class, including amounts, issue and effective
 * windows, counts, organization and rebate fields, linked user records and a share URL, with
 * generated equals, hashCode, copy and toString.
 */
package com.elletra.edu.model

/**
 * Every property is non-null, and commissionRatio, rebateRatio and type are typed Any, so readers
 * must type-check or cast them before use.
 */
data class CouponDetModel(
    val adaptActivity: String,
    val adaptClass: String,
    val commissionRatio: Any,
    val couponAmountType: Int,
    val couponEffectiveEd: String,
    val couponEffectiveSt: String,
    val couponEffectiveEdStr: String,
    val couponEffectiveStStr: String,
    val couponFullAmount: Double,
    val couponIssueEd: String,
    val couponIssueSt: String,
    val couponLessAmount: Double,
    val couponName: String,
    val couponNum: Int,
    val couponReceiveNum: Int,
    val couponType: Int,
    val couponUseNum: Int,
    val couponsRecords: List<CouponDetUserModel>,
    val createTime: String,
    val cstatus: Int,
    val everyoneNum: Int,
    val id: Int,
    val organizationId: Int,
    val organizationName: String,
    val rebateMoney: String,
    val rebateRatio: Any,
    val statusName: String,
    val totalNum: Int,
    val type: Any,
    val updateTime: String,
    val useActivityNames: List<String>,
    val useClassNames: List<String>,
    val shareUrl: String
)
