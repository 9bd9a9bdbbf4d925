/*
 * Carries one message or notice record as a Serializable value; its text fields may be null, while
 * isViewed, status, typeId, noticeType, updateTime, studentId and userId are non-null.
 */
package com.elletra.edu.model.bean.resp

import java.io.Serializable

data class MessageDataResp(
    val author: String?,
    val content: String?,
    val createTime: String?,
    val id: Int?,
    val imageId: String?,
    val isViewed: Int,
    val noticeType: String,
    val organizationId: String?,
    val organizationName: String?,
    val status: Int,
    val studentId: Int,
    val title: String?,
    val typeId: Int,
    val updateTime: String,
    val userId: Int
) : Serializable
