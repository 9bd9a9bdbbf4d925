/*
 * Immutable serializable holder of three nullable strings: appId, timestamp and randNum.
 */
package com.elletra.edu.model.bean.req

import java.io.Serializable

data class UserInfoReq (
    val appId:String?,
    val timestamp:String?,
    val randNum:String?
):Serializable
