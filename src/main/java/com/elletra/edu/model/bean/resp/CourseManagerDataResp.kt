/*
 * Holds one managed course; Gson maps the JSON keys className, classAddress and money onto
 * courseName, className and price.
 */
package com.elletra.edu.model.bean.resp

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CourseManagerDataResp(
    val classId: Int,
    @SerializedName("className")
    val courseName: String,
    @SerializedName("statusName")
    val statusName: String,
    @SerializedName("classAddress")
    val className: String,
    val startTime: String,
    val endTime: String,
    val status: Int,
    @SerializedName("money")
    val price: Double
) : Serializable {
    /**
     * Joins the two times with a hyphen: 09:00 and 10:30 give 09:00-10:30.
     */
    fun toTime() = "$startTime-$endTime"
}
