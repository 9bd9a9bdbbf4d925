/*
 * Holds one teacher record as a read-only value that Java serialization can carry whole.
 */
package com.elletra.edu.model.bean.resp

import java.io.Serializable

/**
 * Every property is a non-null val, so its creator must supply all of them; equals, hashCode and
 * copy compare or copy all 24 properties.
 */
data class UpdateTeacherDataResp(
    val age: Int,
    val areaCode: String,
    val bKey: String,
    val birthDay: Int,
    val birthMonth: Int,
    val birthYear: Int,
    val checkReason: String,
    val checkStatus: Int,
    val cityCode: String,
    val createTime: String,
    val developeClassTypeId: Int,
    val divide: String,
    val id: Int,
    val imageIds: String,
    val mobile: String,
    val organizationId: Int,
    val provinceCode: String,
    val realName: String,
    val region: String,
    val remark: String,
    val sex: Int,
    val updateStatus: Int,
    val updateTime: String,
    val userId: Int
) : Serializable
