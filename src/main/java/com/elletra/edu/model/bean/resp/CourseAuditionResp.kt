/*
 * Holds one course audition record, with every field fixed at construction and the whole object
 * Serializable.
 */
package com.elletra.edu.model.bean.resp

import java.io.Serializable

data class CourseAuditionResp(
    val id: Int,
    val username: String,
    val userId: String,
    val classId: String,
    val remark: String,
    val status: Int
):Serializable
