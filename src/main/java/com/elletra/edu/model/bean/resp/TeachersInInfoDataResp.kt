package com.elletra.edu.model.bean.resp

import java.io.Serializable

/**
 * The teacher's sign-up form as stored; the Int fields are 0 when absent.
 */
data class TeachersInInfoDataResp(
    val birth_year: Int,
    val birth_month: Int,
    val birth_day: Int,
    val develope_class_type_id: Int,
    val sex: String?,
    val province_code: String?,
    val city_code: String?,
    val area_code: String?,
    val image_ids: String?,
    val b_key: String?,
    val real_name: String?,
    val class_type: String?,
    val remark: String?,
    val url: String?
) : Serializable
