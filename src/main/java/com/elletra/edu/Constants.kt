/*
 * Holds the app's shared compile-time constants: relative API endpoint paths, EventBus action
 * names and integer codes for user types, orders, payments, coupons, withdrawals, balance records
 * and course states. Each endpoint path begins with a slash and has no host, and the base URLs are
 * kept in separate constants. Because every member is a const val, its value is inlined at each
 * use site when compiling. A changed value therefore only takes effect in callers that are
 * recompiled. The numeric groups each use their own numbering, and some reuse the same values with
 * different meanings, so a code is only meaningful inside its own group.
 */
package com.elletra.edu

object Constants {

    const val KEY: String = "AES_KEY_PLACEHOLDER"
    const val OFFSET: String = "AES_IV_PLACEHOLDER"
    const val SERVISON_PHONE: String = "4000000000"
    const val CONTENT: String = "{\"userName\":\"10000000000\",\"password\":\"PASSWORD_PLACEHOLDER\"}"

    /**
     * These values are Chinese text, so any code comparing a user's sex against them has to match
     * these exact characters.
     */
    const val SEX_MAN: String = "男"
    const val SEX_WOMAN: String = "女"

    /**
     * Eventbus
     */
    const val LOGIN: String = "login"
    /**
     * Plain strings used as EventBus action names; as constants they can serve as when-branch
     * labels and annotation arguments.
     */
    const val ACTION_CLEAN_TASK: String = "cleanTask"

    const val URL_DEBUG: String = "http://dev-admin.example/"
    const val URL_RELEASE: String = "https://www.baidu.com"

    /**
     * User type 0 is personal and 1 is teacher, while a result of 1 counts as success.
     */
    const val RESULT_OK = 1
    const val TYPEID_PERSONAL = 0
    const val TYPEID_TEACHER = 1

    const val GET_BY_CODE: String = "/api/param/getByCode"
    const val GET_USER_INFO: String = "/api/user/getUserInfo"//获取用户详情
    const val GET_UNREAD_MESSAGE_INFO: String = "/api/message/getUnreadMessageInfo"
    const val GET_COURSE_LIST_MANAGER: String = "/api/class/myClassList"

    /**
     * Home
     */
    const val HOME_MSG_SET_READ_MSG: String = "/api/message/setAllReadMessage"//	设置所有读信息
    const val HOME_CLASSIFY_COURSE: String = "/api/class/getClassTypeList"//首页课程分类
    const val HOME_CLASSIFY_COURSE_LIST: String = "/api/class/findClassList"//课程列表
    const val HOME_COURSE_DETAIL_KEY: String = "/api/class/view"//课程详情
    const val HOME_ORGANI_LIST: String = "/api/organization/findOrganizationList"//机构列表
    const val HOME_ORGANI_DETAIL_KEY: String = "/api/organization/view"//机构详情
    const val HOME_EVENT_LIST: String = "/api/activity/findActivelyList"//活动列表
    const val HOME_EVENT_DETAIL_KEY: String = "/api/activity/view"//活动详情

    /**
     * Search
     */
    const val SEARCH_CLASS_COURSE_CONTENT: String = "/api/class/findClassListByContent"//搜索的课程列表
    const val SEARCH_CLASS_ORGANI_CONTENT: String = "/api/organization/findOrganizationListByContent"//搜索的机构列表
    const val SEARCH_CLASS_EVENT_CONTENT: String = "/api/activity/findActivelyListByContent"//搜索的活动列表


    /**
     * audition
     */
    const val COURSE_DETAIL_AUDITION: String = "/api/class/classTryListen" //课程试听申请


    /**
     * PersonalCenter
     */
    const val MSG_NEWS_DETAIL: String = "/api/message/getMessageInfo" //消息详情
    const val GET_MESSAGE_LIST: String = "/api/message/getMessageList" //获取消息列表
    const val CHECK_VERSION: String = "/api/appVersion/checkVersion" //检查更新
    //个人中心
    const val UPDATEUSER: String = "/api/user/updateUser"//修改个人信息
    const val UPLOADIMG: String = "/api/upload/uploadImg"//上传图片
    const val MODIFYTEACHER: String = "/api/teacher/modifyTeacher"//更新老师信息
    const val UPDATETEACHER: String = "/api/teacher/updateTeacher"
    const val GET_TEACHER_DETAIL_TEACHERID:String="/api/teacher/getTeacherDetailTeacherId"//获取老师信息
    const val GETTEACHERBYUSERID: String = "/api/teacher/getTeacherByUserId" //根据userId获取老师信息


    /**
     * Organizationcoupon
     */
    const val ORGANIZATIONCOUPON_PAGE:String = "/api/organizationCoupon/page"//优惠券列表
    const val USER_GET_COUPON:String = "/api/receiveCouponLog/receiveCoupon"//领取优惠券
    const val ORGANIZATIONCOUPON_GET_INFO:String="/api/organizationCoupon/getInfo"//获取优惠券详情
    const val ORGANIZATIONCOUPON_MY_PAGE:String="/api/organizationCoupon/myPage"//我的优惠券
    const val FIND_COUPON_LIST:String="/api/classOrder/findCouponList"//可使用优惠券降序

    /**
     * EvaluatingCourse
     */
    const val GET_CLASS_TRYLISTEN_LIST:String = "/api/classTryListen/getClassTryListenListByClassId"// 根据课程获取试听学员列表
    const val update_Remark:String = "/api/classTryListen/updateRemark"//提交评论
    const val is_Parent_Partner:String="/api/user/isParentPartner"//是否是亲子合作方
    const val TEACHER_PARTNERSHIP:String="/api/teacherPartnership/view"//亲子合作方服务
    const val APPLY_PARENT_PARTNER:String="/api/user/applyParentPartner"//申请亲子合作方服务
    const val UPDATE_CLASS_TRYLISTEN_REMARK:String="/api/classTryListen/updateClassTryListenRemark"//修改评论列表

    /**
     * CourseManager
     */
    const val GET_ALL_TEACHER: String = "/api/teacher/getTeacherNameList"//获取老师下拉框

    /***
     * Order
     */
    const val ORDER_SUBMIT: String = "/api/classOrder/save"//下单
    const val ORDER_BY_CLASSID: String = "/api/classOrder/getListByClassId"//根据课程查订单
    const val ORDER_LIST: String = "/api/classOrder/list"//订单列表
    /**
     * These are tag label texts rather than endpoint paths, even though they sit among the order
     * endpoints.
     */
    const val ORDER_TAG_PREFERENTIAL: String = "特惠"//标签名称
    const val ORDER_TAG_PUBLIC_WELFARE: String = "公益"//标签名称
    const val ORDER_TAG_PARENTS_AND_CHILDREN: String = "亲子"//标签名称
    const val ORDER_UPDATE_STATUS: String = "/api/classOrder/updateClassOrderStatus"//修改订单（取消审核）
    /**
     * Order scope codes: -1 means all, 0 means course and 1 means activity. COUPONS_APPLY_* below
     * uses the same numbers for coupon scope, so for example 1 means activity in both groups.
     */
    const val ORDER_ALL: Int = -1
    const val ORDER_COURSE: Int = 0
    const val ORDER_ACTIVITY: Int = 1
    const val ORDER_UN_PAY: String = "/api/classOrder/getUnpaidClassOrderById"
    const val ORDER_DETAILS: String = "/api/classOrder/view"//我的订单详情

    /**
     * This two-value pay-type code is separate from the PAY_CHANNEL_* codes below, where 0 is
     * balance and WeChat is 4. A PAY_WECHAT value of 1 must not be passed where a channel is
     * expected, because channel 1 is a different channel.
     */
    const val PAY_ALI: Int = 0
    const val PAY_WECHAT: Int = 1

    /**
     * The channel codes are not declared in numeric order, but together they cover 0 through 4.
     */
    const val PAY_CHANNEL_ALI_GATEWAY = 3//支付宝网关
    const val PAY_CHANNEL_UNIONPAY_GATEWAY = 2//银联网关
    const val PAY_CHANNEL_UNIONPAY_FAST = 1//银联快捷
    const val PAY_CHANNEL_BALANCE = 0//余额
    const val PAY_CHANNEL_WECHAT = 4//微信

    const val ALIPAY = "/api/alipay/pay"//支付宝支付
    const val WXPAY = "/api/wxpay/pay"//微信支付

    /**
     * order coupons
     */
    const val MY_COUPON_LIST = "/api/classOrder/myCouponList"//优惠券状态
    const val COUPON_PAYMENT = "/api/bCouponsRecord/couponPayment" //优惠券支付

    /**
     * Coupon discount type codes, using only 1 and 0.
     */
    const val COUPONS_IN_FULL:Int = 1 //满减
    const val COUPONS_FULL_CUT:Int = 0 //满减
    const val COUPONS_APPLY_ALL = -1  //使用范围:全部
    const val COUPONS_APPLY_COURSE = 0  //使用范围:课程点评
    const val COUPONS_APPLY_ACTIVITY = 1  //使用范围:活动
    /**
     * Coupon status codes run from 0 to 3. Here 0 acts as an "all" filter rather than a real
     * state.
     */
    const val COUPONS_ALL = 0  //优惠卷状态全部
    const val COUPONS_TO_BE_USED = 1  //优惠卷状态:待使用
    const val COUPONS_HAS_BEEN_USED = 2 //优惠卷状态:已使用
    const val COUPONS_EXPIRED = 3 //优惠卷状态:已过期

    /**
     * Refund
     */
    const val REFUNDORDER_SUBMIT: String = "/api/refundOrder/save"//退款单提交
    /**
     * Withdrawal status codes run from 0 to 3 and are sent to UPDATE_USERWITHDRAWSTATUS.
     */
    const val WITHDRAWAL_DELETE: Int = 0//提现删除
    const val WITHDRAWAL_PROCESSING: Int = 1//提现审核中
    const val WITHDRAWAL_SUCCESS: Int = 2//提现成功
    const val WITHDRAWAL_ERROR: Int = 3//提现失败
    const val UPDATE_USERWITHDRAWSTATUS: String = "/api/userWithdraw/updateUserWithdrawStatus"//更新提现记录状态


    /**
     * MyBalance 我的余额
     */
    const val WITHDRAWAL_APPLICATION: String = "/api/userWithdraw/save"//提现申请（保存）
    const val MY_BALANCE: String = "/api/user/myBalance"//我的余额
    /**
     * Record type codes start at 1, so 0 is not a valid record type in this group.
     */
    const val RECORD_INCOME: Int = 1//提现记录 收入
    const val RECORD_CONSUMPTION: Int = 2//提现记录 消费
    const val RECORD_WITHDRAWAL: Int = 3//提现记录 提现

    /**
     * CourseManager
     */
    const val COURSE_MANAGER_ALL: Int = -3//全部
    const val COURSE_MANAGER_HAS_ENDED: Int = -1//已结课
    const val COURSE_MANAGER_HAS_OFFLINE: Int = 2//未开始
    const val COURSE_MANAGER_WAITING_COURSE: Int = 3//开课中
    const val COURSE_MANAGER_IN_COURSE: Int = 4//已结课
}
