/*
 * Serializable news item whose helpers turn raw fields into display values: time through
 * TimeUtil.formatString, and tag into badge text plus a View visibility constant.
 */
package com.elletra.edu.model.bean

import android.view.View
import com.elletra.edu.utils.TimeUtil

import java.io.Serializable

data class AppNewsBean(
        val type: Int,
        val title: String,
        val info: String,
        var tag: Int,
        val time: Long
) : Serializable {

    /* *
     * 返回数据的数据类型
     * */
    fun getItemType() = type

    /* *
     * 数据的时间处理
     * */
    fun toTime() = TimeUtil.formatString(time)

    /* *
     * 角标数据处理
     * */
    fun toTag() = if (1 <= tag && 99 >= tag) {
        // For example, tag 5 gives "5", tag 150 gives "99+", and zero or negative gives empty
        // text.
        tag.toString()
    } else if (tag > 99) {
        "99+"
    } else {
        ""
    }

    /* *
     * 角标显示处理
     * */
    fun isShowTag(): Int = if (tag > 0) {
        View.VISIBLE
    } else {
        View.GONE
    }

}
