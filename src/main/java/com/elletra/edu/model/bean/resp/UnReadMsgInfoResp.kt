package com.elletra.edu.model.bean.resp

import android.view.View
import java.io.Serializable

/**
 * One unread summary per notice type ("0" system, "1" course, "4" organisation): the latest
 * message's content and time, and how many are unread.
 */
data class UnReadMsgInfoResp(
    val noticeType: String?,
    val content: String?,
    val createTime: String?,
    val unreadCount: Int
) : Serializable {

    /* *
     * 角标数据处理
     * */
    fun toTag(): CharSequence = if (unreadCount in 1..99) {
        unreadCount.toString()
    } else if (unreadCount > 99) {
        "99+"
    } else {
        ""
    }

    /* *
     * 角标显示处理
     * */
    fun isShowTag(): Int = if (unreadCount > 0) View.VISIBLE else View.GONE
}
