package com.elletra.edu.model.bean.resp

import java.io.Serializable

/**
 * @param userId 用户ID
 * @param orderId 订单ID
 * @param tradeId 交易ID
 * @param status 状态
 * @param channel 渠道
 * @param requestUser 请求用户
 */
data class UpdateUserWithdrawStatusResp(
    val userId: Int,
    val orderId: String,
    val tradeId: String,
    val status: Int,
    val channel: Int,
    val requestUser: String
) : Serializable
