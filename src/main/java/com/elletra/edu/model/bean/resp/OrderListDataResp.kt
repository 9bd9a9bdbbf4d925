/*
 * One order as an immutable data class: amounts and times stay strings, and Serializable lets
 * whole instances pass through Java serialization.
 */
package com.elletra.edu.model.bean.resp

import java.io.Serializable

data class OrderListDataResp (
    val status: Int,
    val delectStatus: Int,
    val orderType: Int,
    val address: String,
    val money: String,
    val statusName: String,
    val totalMoney: String,
    val sum: String,
    val className: String,
    val startTime: String,
    val orderId: String,
    val id: Int,
    val endTime: String,
    val createTime: String,
    val classType: String
) : Serializable
