/*
 * Holds one order's tag, pay status, course and class names, time, and price and totalPrice as
 * Doubles, all non-null.
 */
package com.elletra.edu.model.bean.resp

import java.io.Serializable

data class OrderDataResp(
    val tag: String,
    val payStatus: String,
    val courseName: String,
    val className: String,
    val time: String,
    val price: Double,
    val totalPrice: Double
) : Serializable
