/*
 * Serializable course row holding name, time and start_interval as strings and price as a Double.
 */
package com.elletra.edu.model.bean

import java.io.Serializable

data class CourseItemBean(
        val name: String,
        val time: String,
        val start_interval: String,
        val price: Double

) : Serializable
