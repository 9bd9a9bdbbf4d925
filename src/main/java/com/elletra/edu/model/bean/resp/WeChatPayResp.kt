package com.elletra.edu.model.bean.resp

import java.io.Serializable

/**
 * @description:  微信订单返回实体类
 */
data class WeChatPayResp(
    val `package` : String,
    val appid : String,
    val sign : String,
    val partnerid : String,
    val prepayid : String,
    val noncestr : String,
    val timestamp : String,
):Serializable
