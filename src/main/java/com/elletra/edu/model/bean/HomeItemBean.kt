package com.elletra.edu.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 课程bean
 * @property id Int
 * @property status String
 * @property title String
 * @property time String
 * @property location String
 * @property money String
 * @property head String
 * @property name String
 * @property titleState Int
 * @property course List<Arrange>?
 * @property end_time String
 */
data class HomeItemBean(
        val user_id: Int,
        val id: Int,
        val status: String,
        @SerializedName("class_name")
        val title: String,
        val end_time: String,
        val titleState: Int,
        @SerializedName("dateRange")
        val time: String,
        @SerializedName("address")
        val location: String,
        val money: String,
        val organization_name: String,
        @SerializedName("surplus_number")
        val residue: Int,
        @SerializedName("url")
        val head: String,
        @SerializedName("teacher_name")
        val name: String,
        val people_number: Int?,
        @SerializedName("arrangeList")
        val course: List<Arrange>?) : Serializable {
        /**
         * Must stay Serializable, like Course below: Java serialization of the outer bean fails on
         * any element of course that is not. Both fields are nullable because the JSON may leave
         * them out.
         */
        data class Arrange(
                val week: String?,
                val time: String?) : Serializable

        /**
         * Only name is renamed, from the JSON key "className". name and money are var, so they can
         * be set after parsing.
         */
        data class Course(
                val id: String?,
                val time: String?,
                val startTime: String?,
                val endTime: String?,
                val week: String?,
                val arrange: String?,
                @SerializedName("className")
                var name: String? = null,
                var money: String? = null) : Serializable
}
