/*
 * Serializable news detail record; update_time, organization_name and url may be null, and
 * isViewed is its only mutable field.
 */
package com.elletra.edu.model.bean

import java.io.Serializable

data class AppNewsDetailBean(
        val id: Int,
        val noticeType: String,
        val title: String,
        val content: String,
        val createTime: String,
        val update_time: String?,
        val organization_name: String?,
        val url: String?,
        var isViewed: Int
) : Serializable
