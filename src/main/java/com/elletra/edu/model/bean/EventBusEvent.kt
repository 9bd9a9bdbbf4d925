/*
 * Wraps an integer code and an optional payload into one event object posted on the default
 * EventBus. Subscribers tell events apart by comparing code against the constants in the companion
 * object. Senders call sendEventBus instead of building and posting the object themselves.
 */
package com.elletra.edu.model.bean

import org.greenrobot.eventbus.EventBus

/**
 * Both fields are mutable and nullable, and a default-built event has code 0, which matches none
 * of the constants below.
 */
class EventBusEvent(var code: Int? = 0, var data: Any? = null) {

    companion object {
        const val RELOGIN = -100
        const val NET_BAD_REQUEST = 400

        const val HOME_PAGE_CLASSIFY = 1000
        const val NEWS_ALL_READ = 1001
        const val NEWS_READ_DETAIL = 1002
        const val MINE_LOGIN_SUEECSS = 1003
        const val MINE_GET_USER_INFO_SUEECSS = 1004
        const val TEACHER_IN_SUCCESS = 1005     //老师入驻成功
        const val UPDATE_USER_INFO_SUCCESS = 1006    //修改个人信息
        const val TEACHER_DETAILS_INFO = 1007
        const val TEACHER_DETAILS_CLASS_LIST = 1008    //加载讲师更多课程
        const val MY_BALANCE = 1009     //余额领取详情
        const val COUPONS = 1010     //优惠券
        const val WATCH_ORDER = 1011     //查看订单
        const val WITHDRAWAL = 1012     //提现
        const val REFRESH_MINE_PAGE = 1013     //登录刷新我的页面

        /**
         * 发送消息
         * 如果不需要传递参数使用如下方式：sendEventBus(HOME_PAGE_CLASSIFY)
         * 如果需要携带数据使用如下方式：sendEventBus(HOME_PAGE_CLASSIFY, "uuid")
         *
         * @param code Int
         * @param data Data
         */
        @JvmStatic
        fun sendEventBus(code: Int, data: Any ?= null) {
            // Each call builds a new event, so the same code can carry different data on each
            // post.
            EventBus.getDefault().post(EventBusEvent(code, data))
        }

    }
}
