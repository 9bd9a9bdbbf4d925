/*
 * Holds a balance response as immutable data: the user's identity fields, a withdrawal flag, the
 * balance and freeze amounts, and three nullable lists of nested order records. The outer class
 * and all three nested types implement Serializable. Income and Consumption declare identical
 * fields but remain distinct types, so one cannot be assigned where the other is expected.
 */
package com.elletra.edu.model.bean.resp

import java.io.Serializable

/**
 * Each list may be null, so callers must treat a missing list separately from an empty one. The
 * nested types must also implement Serializable, because Java serialization writes every
 * non-transient field it reaches.
 */
data class BalanceResp(
    val truename: String,
    val mobile: String,
    val userId: Int,
    val forbid_withdraw: Int,
    val balanceAccount: Double,
    val freeze_account: Double,
    val refundOrderList: List<Income>?,
    val classOrderList: List<Consumption>?,
    val userWithdrawList: List<WithDrawal>?
) : Serializable {

    /**
     * 收入
     */
    data class Income(
        val organizationId: Int,
        val orderType: Int,
        val classId: Int,
        val orderId: String,
        val createTime: String,
        val couponMoney: Any?,
        val className: String,
        val sum: Double,
        val id: Int,
        val status: Int
    ) : Serializable

    /**
     * 消费
     */
    data class Consumption(
        val organizationId: Int,
        val orderType: Int,
        val classId: Int,
        val orderId: String,
        val createTime: String,
        val couponMoney: Any?,
        val className: String,
        val sum: Double,
        val id: Int,
        val status: Int
    ) : Serializable

    /**
     * 提现
     */
    data class WithDrawal(
        val amount: Double,
        val orderId: String,
        val createTime: String,
        val channel: Int,
        val id: Int,
        val withdrawMoney: Double,
        val status: Int
    ) : Serializable

}
