/*
 * Describes one row of a menu list: an icon resource, optional name and info text, a type code
 * from the companion constants, and a mutable interval value.
 */
package com.elletra.edu.model.bean

import android.text.TextUtils

import androidx.annotation.DrawableRes

import java.io.Serializable

data class MineItemBean(
    @DrawableRes val icon: Int,
    val name: String? = "",
    val info: String? = "",
    val type: Int,
    var interval: Int = 0
) : Serializable {

    /**
     * Type codes 0 to 8, read by toName for the fallback label and by isInterval.
     */
    companion object {
        const val type_indent = 0
        const val type_balance = 1
        const val type_coupon = 2
        const val type_teacher = 3
        const val type_teacher_partner = 4
        const val type_customer_service = 5
        const val type_about = 6
        const val type_settings = 7
        const val type_parent = 8
    }

    /**
     * Returns name when it is neither null nor empty, and otherwise a fixed label for the type.
     * For example, name "" with type 2 gives the type_coupon label, and a type outside 0 to 8
     * gives "".
     */
    fun toName(): String? {
        if (!TextUtils.isEmpty(name)) return name
        return when (type) {
            type_indent -> "我的订单"
            type_balance -> "我的余额"
            type_coupon -> "我的优惠券"
            type_teacher -> "教师入驻"
            type_teacher_partner -> "教师合伙"
            type_customer_service -> "平台客服"
            type_about -> "关于我们"
            type_settings -> "设置"
            type_parent -> "家长合伙人专享"
            else -> ""
        }
    }

    /**
     * True only for type_indent, type_teacher and type_customer_service; the interval field plays
     * no part.
     */
    fun isInterval(): Boolean {
        return type == type_indent ||
                type == type_teacher ||
                type == type_customer_service
    }
}
