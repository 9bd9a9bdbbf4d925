/*
 * Holds one user's account, verification, login, trading and profile fields as an immutable data
 * class with generated equals, hashCode, toString and copy.
 */
package com.elletra.edu.model.bean.resp

import java.io.Serializable

/**
 * Only id and url must be non-null; typeid is also non-null and defaults to -1 when the
 * constructor omits it, and every other field accepts null. Implementing Serializable lets
 * instances go through Java object serialization.
 */
data class UserDataResp(
    val id: Int,
    val username: String?,
    val mobile: String?,
    val balanceAccount: Float?,
    val freezeAccount: Float?,
    val userVerified: Int?,
    val userVerifiedFailMsg: String?,
    val country: String?,
    val truename: String?,
    val idcardType: Int?,
    val idcard: String?,
    val registerIp: String?,
    val registerTime: Long?,
    val lastLoginTime: Long?,
    val lastLoginIp: String?,
    val typeid: Int = -1,
    val agree: Int?,
    val forbidLogin: Int?,
    val forbidWithdraw: Int?,
    val forbidTrade: Int?,
    val headImageId: Int?,
    val sex: String?,
    val score: String?,
    val teacherIntroduce: String?,
    val grade: Int?,
    val introduceImageId: String?,
    val teacherResume: String?,
    val resumeImageId: String?,
    val headImageUrl: String?,
    val url: String
) : Serializable
