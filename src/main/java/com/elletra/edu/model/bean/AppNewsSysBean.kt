/*
 * Holds one system notice read from JSON through Gson, where the annotated keys map onto Kotlin
 * names, and can be serialized whole.
 */
package com.elletra.edu.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AppNewsSysBean(
        val id: Int,
        @SerializedName("notice_type")
        val noticeType: String,
        val title: String,
        val content: String,
        val createTime: String,
        @SerializedName("is_viewed")
        var isViewed: Int,
        var isCheck: Boolean
) : Serializable
