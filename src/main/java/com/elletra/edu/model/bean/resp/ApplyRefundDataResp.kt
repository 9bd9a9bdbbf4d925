/*
 * Holds the data of a refund-application response, which carries at most one class order record.
 * The order record keeps its ids, amounts, coupon, schedule, contact and deletion fields as plain
 * immutable properties. Both classes are Serializable data classes with no behaviour of their own.
 */
package com.elletra.edu.model.bean.resp

import java.io.Serializable

/**
 * classOrder is nullable, so callers must handle a response without an order; ClassOrder also
 * implements Serializable, since Java serialization of this object would otherwise fail on the
 * nested value.
 */
data class ApplyRefundDataResp(val classOrder: ClassOrder?) : Serializable {
    /**
     * Every property is non-nullable, and those typed Any need a type check or cast before use;
     * equals, hashCode and copy cover all of them.
     */
    data class ClassOrder(val id: Int,
                          val createTime: String,
                          val userId: Int,
                          val classAmount: Any,
                          val seedAmount: Any,
                          val orderId: String,
                          val mobile: Any,
                          val username: Any,
                          val address: String,
                          val classValue: String,
                          val className: String,
                          val imageUrl: Any,
                          val classId: Int,
                          val updateTime: Any,
                          val sum: Double,
                          val classCode: Any,
                          val startTime: String,
                          val endTime: String,
                          val classType: String,
                          val isRefuse: Any,
                          val status: Int,
                          val ratio: Any,
                          val delectCode: String,
                          val inviteId: Any,
                          val organizationId: Int,
                          val organizationName: String,
                          val couponNum: Any,
                          val channel: Any,
                          val remark: Any,
                          val children: String,
                          val phone: String,
                          val divide: Any,
                          val delectStatus: Int,
                          val delectType: String,
                          val delectTime: Any,
                          val orderType: Int,
                          val couponId: Int,
                          val couponMoney: Double) : Serializable

}
