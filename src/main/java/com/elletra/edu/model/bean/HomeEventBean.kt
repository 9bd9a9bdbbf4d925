/*
 * Serializable event record filled by Gson, whose @SerializedName annotations rename JSON keys,
 * plus an optional list of nested courses.
 */
package com.elletra.edu.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class HomeEventBean(
    val address: String,
    val id: Int,
    val isFull: Int,
    val status: String,
    @SerializedName("activity_name") val title: String,
    @SerializedName("activityTime") val time: String,
    @SerializedName("amount") val money: String,
    val activityTypeName: String?,
    @SerializedName("url") val head: String,
    @SerializedName("activity_img") val people_number: String?,
    val course: List<Course>?
) : Serializable {

    data class Course(
        val id: String,
        val time: String,
        var name: String? = null,
        var money: String? = null
    ) : Serializable
}
