/*
 * Holds a withdrawal response whose nested record may be null; both types are Serializable, so the
 * whole response can be passed on at once.
 */
package com.elletra.edu.model.bean.resp

import java.io.Serializable

/**
 * @description:提现返回数据
 */
data class WithdrawalApplicationResp (val userWithdraw: UserWithdraw?):Serializable{
    /**
     * Fields typed Any take any non-null value, so callers must check their type before use.
     */
    data class UserWithdraw(
        val amount: Double,
        val channel: Any,
        val createTime: String,
        val id: Int,
        val orderId: String,
        val ratio: String,
        val realname: String,
        val requestUser: Any,
        val status: Int,
        val tradeId: String,
        val updateTime: Any,
        val userId: Int,
        val withdrawMoney: Double
    ):Serializable
        }
