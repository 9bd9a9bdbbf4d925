/*
 * Describes a course detail response that Gson fills from JSON, grouping coupons, courses,
 * teachers, a recommendation and class info into one Serializable object. The nested types are
 * Serializable too, because Java serialization of the outer bean walks every non-transient field
 * and fails on any field that is not serializable.
 */
package com.elletra.edu.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HomeInsideDetailBean(
    @SerializedName("classCouponList")
    val coupons: List<DetailCouponBean>?,
    @SerializedName("classList")
    val courses: List<HomeItemBean.Course>?,
    val teacher: List<Teacher>?,
    val teacherInfo: TeacherInfo?,
    val recommend: Recommend?,
    val info: Info?
): Serializable {
    data class Info(
        val organizationId: Int,
        val money: String,
        val classComm: String?,
        val organizationName: String,
        val arrange: String,
        val phone: String,
        val className: String,
        val startTime: String,
        val endTime: String,
        val id: Int,
        val classAddress: String,
        val classDetail: String,
        val status: Int,
        val surplus_number: Int,
        val classComment: String,
        val isClassTryListen: Int,
        val isBuyClass: Int
    ): Serializable
    data class TeacherInfo(
        val teacherName: String,
        val id: Int,
        val url: String
    ): Serializable
    data class Teacher(
        val head: String,
        val name: String,
        val id: String
    ): Serializable
    data class Recommend(
        val minPeople: Int?,
        val maxAge: Int?,
        val minAge: Int?,
        val maxPeople: Int,
        val classNumber: String?,
        val classType: String?
    ): Serializable
    data class CourseBanner(
        val image: String?
    ): Serializable
}
