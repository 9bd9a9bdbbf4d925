/*
 * Holds one order's details as a flat, read-only set of forty values covering class, coupon,
 * organization, timing and user fields, with no logic of its own.
 */
package com.elletra.edu.model.bean.resp

/**
 * As a data class, its equals, hashCode, toString and copy use all forty constructor properties.
 * Properties typed Any only promise a non-null value, so callers must check or cast them before
 * use.
 */
data class OrderDetailsDataResp(
    val address: String,
    val channel: Any,
    val children: String,
    val arrange: String,
    val classAmount: Any,
    val classCode: Any,
    val classId: Int,
    val className: String,
    val classType: String,
    val classValue: String,
    val couponId: Int,
    val couponMoney: Double,
    val couponNum: Any,
    val createTime: String,
    val delectCode: String,
    val delectStatus: Int,
    val delectTime: Any,
    val delectType: String,
    val divide: Any,
    val endTime: String,
    val id: Int,
    val imageUrl: Any,
    val inviteId: Any,
    val isRefuse: Any,
    val activityPhone: Any,
    val classPhone: Any,
    val orderId: String,
    val orderType: Int,
    val organizationId: Int,
    val organizationName: String,
    val phone: String,
    val ratio: Any,
    val remark: Any,
    val seedAmount: Any,
    val startTime: String,
    val status: Int,
    val sum: Double,
    val updateTime: String,
    val userId: Int,
    val username: Any
)
