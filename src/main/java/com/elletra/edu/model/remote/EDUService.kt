/*
 * Declares the Retrofit endpoints the app calls on its backend for users, withdrawals, courses,
 * activities, organizations, orders, payments, teachers, coupons and messages. Every method is a
 * POST whose request body is a single String and whose reply is an RxJava Single of EDUResponse
 * wrapping a typed payload. Only sendCapt and loginByMobile set a fixed JSON Content-Type header
 * and take no header map; every other method takes a HashMap that Retrofit sends as request
 * headers. Argument order is not uniform: some methods take the header map first, others the body
 * first.
 */
package com.elletra.edu.model.remote

import com.elletra.edu.model.CouponDetModel
import com.elletra.edu.model.bean.AppNewsDetailBean
import com.elletra.edu.model.bean.AppNewsSysBean
import com.elletra.edu.model.bean.ClassifyBean
import com.elletra.edu.model.bean.CodeBean
import com.elletra.edu.model.bean.DetailCouponBean
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.HomeEventBean
import com.elletra.edu.model.bean.HomeEventDetailBean
import com.elletra.edu.model.bean.HomeInsideDetailBean
import com.elletra.edu.model.bean.HomeItemBean
import com.elletra.edu.model.bean.HomeOrganiBean
import com.elletra.edu.model.bean.HomeOrganiDetailBean
import com.elletra.edu.model.bean.TeacherBean
import com.elletra.edu.model.bean.resp.ApplyRefundDataResp
import com.elletra.edu.model.bean.resp.AuditionDataResp
import com.elletra.edu.model.bean.resp.BalanceResp
import com.elletra.edu.model.bean.resp.CheckVersionDataResp
import com.elletra.edu.model.bean.resp.CouponsListDataResp
import com.elletra.edu.model.bean.resp.CourseAuditionResp
import com.elletra.edu.model.bean.resp.CourseManagerDataResp
import com.elletra.edu.model.bean.resp.LoginDataResp
import com.elletra.edu.model.bean.resp.NullDataResp
import com.elletra.edu.model.bean.resp.OSSDataResp
import com.elletra.edu.model.bean.resp.OrderDetailsDataResp
import com.elletra.edu.model.bean.resp.OrderListDataResp
import com.elletra.edu.model.bean.resp.SubmitOrderDataResp
import com.elletra.edu.model.bean.resp.TeacherDetailsDataResp
import com.elletra.edu.model.bean.resp.TeachersInInfoDataResp
import com.elletra.edu.model.bean.resp.TeachersPartnershipResp
import com.elletra.edu.model.bean.resp.UnPayDataResp
import com.elletra.edu.model.bean.resp.UnReadMsgInfoResp
import com.elletra.edu.model.bean.resp.UpdateTeacherDataResp
import com.elletra.edu.model.bean.resp.UpdateUserWithdrawStatusResp
import com.elletra.edu.model.bean.resp.UserDataResp
import com.elletra.edu.model.bean.resp.WeChatPayResp
import com.elletra.edu.model.bean.resp.WithdrawalApplicationResp

import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Retrofit builds the implementation of this interface at runtime. With an RxJava call adapter,
 * calling a method only creates the Single: the HTTP request is sent when it is subscribed, and
 * each new subscription sends it again. A failed request reaches the subscriber through onError
 * rather than as a value.
 */
interface EDUService {

    //////**********    user     *********
    @Headers("Content-Type:application/json")
    @POST("/service-user/api/user/sendCapt")
    fun sendCapt(@Body encryptStr: String?): Single<EDUResponse<NullDataResp>>
    //手机号登陆
    @Headers("Content-Type:application/json")
    @POST("/service-user/api/user/loginByMobile")
    fun loginByMobile(@Body encryptStr: String?): Single<EDUResponse<LoginDataResp>>

    //获取用户信息
    @POST("/service-user/api/user/getUserInfo")
    fun getUserInfo(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<UserDataResp>>

    /**
     * Like getUserInfo above, this takes the header map first and the body second. Because the two
     * parameters have different types, swapping them in a positional call fails to compile. Even
     * so, the order is easy to misread against the body-first methods further down. The reply type
     * matches sendCapt's, so both can share any handling written for EDUResponse<NullDataResp>.
     */
    @POST("/service-user/api/user/updateUser")
    fun updateUser(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<NullDataResp>>

    /**
     * This path has no leading slash, unlike most in this interface. Retrofit resolves a relative
     * path against the base URL including any path segment it ends with, while a path that starts
     * with a slash replaces the base URL's path. With a base URL of host only, both forms reach
     * the same endpoint; with one such as host/api/ they diverge. The same applies to
     * withdrawalApplication, getByCode, isParentPartner, couponPayment and applyParentPartner.
     */
    @POST("service-user/api/user/myBalance")
    fun getBalance(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<BalanceResp>>

    /**
     * Uses a relative path, so it resolves as described for getBalance. updateUserWithdrawStatus
     * below sits under the same userWithdraw resource but uses an absolute path, so the two reach
     * the same service prefix only when the base URL carries no path segment.
     */
    @POST("service-user/api/userWithdraw/save")
    fun withdrawalApplication(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<WithdrawalApplicationResp>>

    /**
     * Its payload is its own UpdateUserWithdrawStatusResp rather than the
     * WithdrawalApplicationResp returned by withdrawalApplication, so callers cannot reuse that
     * response model here.
     */
    @POST("/service-user/api/userWithdraw/updateUserWithdrawStatus")
    fun updateUserWithdrawStatus(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<UpdateUserWithdrawStatusResp>>

    ///**********首页**********
    @POST("/service-user/api/class/findClassList")//首页课程列表
    fun getFindClassList(
        @Body encryptStr: String?,
        @HeaderMap headMap: HashMap<String, Any>?
    ): Single<EDUResponse<List<HomeItemBean>>>

    /**
     * Like getFindClassList, this takes the encryptStr body first and the header map second, the
     * reverse of the user calls above, so named arguments keep call sites clear. The reply is a
     * read-only List of ClassifyBean. Only findActivelyList and getUnreadMessageInfo declare
     * MutableList, so those two are the only ones that give Kotlin callers a list they can modify.
     */
    @POST("/service-user/api/class/getClassTypeList")//课程分类列表
    fun getClassTypeList(
        @Body encryptStr: String?,
        @HeaderMap headMap: HashMap<String, Any>?
    ): Single<EDUResponse<List<ClassifyBean>>>

    /**
     * Returns a single CodeBean, takes the header map first, and uses a relative path like
     * getBalance. The body string is the only input, so whatever identifies the wanted parameter
     * has to travel inside it.
     */
    @POST("service-user/api/param/getByCode")//获取参数
    fun getByCode(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<CodeBean>>

    /**
     * The payload is a bare Boolean, so the answer is read directly from the response's data
     * rather than from a bean. applyParentPartner at the end of the interface uses a similar
     * relative path under the same user resource but returns a String payload.
     */
    @POST("service-user/api/user/isParentPartner")
    fun isParentPartner(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<Boolean>>

    //获取课程详情
    @POST("/service-user/api/class/view")
    fun fetchCourseDetail(
        @Body encryptStr: String?,
        @HeaderMap headMap: HashMap<String, Any>?
    )
            : Single<EDUResponse<HomeInsideDetailBean>>

    /**
     * Every list declares non-null element types, as the EDUApi callbacks take them.
     */
    @POST("/service-user/api/activity/findActivelyList")//首页活动列表
    fun findActivelyList(
        @Body encryptStr: String?,
        @HeaderMap headMap: HashMap<String, Any>?
    ): Single<EDUResponse<MutableList<HomeEventBean>>>

    //获取活动详情
    @POST("/service-user/api/activity/view")
    fun fetchEventDetail(
        @Body encryptStr: String?,
        @HeaderMap headMap: HashMap<String, Any>?
    ): Single<EDUResponse<HomeEventDetailBean>>

    //首页机构列表
    @POST("/service-user/api/organization/findOrganizationList")
    fun findOrganizationList(
        @Body encryptStr: String?,
        @HeaderMap headMap: HashMap<String, Any>?
    ): Single<EDUResponse<List<HomeOrganiBean>>>

    //获取机构详情
    @POST("/service-user/api/organization/view")
    fun fetchOrganiDetail(
        @Body encryptStr: String?,
        @HeaderMap headMap: HashMap<String, Any>?
    ): Single<EDUResponse<HomeOrganiDetailBean>>

    /**********搜索**********/
    //课程搜索
    @POST("/service-user/api/class/findClassListByContent")
    fun getSearchCourse(
        @Body encryptStr: String?,
        @HeaderMap headMap: HashMap<String, Any>?
    ): Single<EDUResponse<List<HomeItemBean>>>

    //活动搜索
    @POST("/service-user/api/activity/findActivelyListByContent")
    fun getSearchEvent(
        @Body encryptStr: String?,
        @HeaderMap headMap: HashMap<String, Any>?
    ): Single<EDUResponse<List<HomeEventBean>>>

    //机构搜索
    @POST("/service-user/api/organization/findOrganizationListByContent")
    fun getSearchOrgani(
        @Body encryptStr: String?,
        @HeaderMap headMap: HashMap<String, Any>?
    ): Single<EDUResponse<List<HomeOrganiBean>>>

    //课程订单列表
    @POST("/service-user/api/classOrder/getListByClassId")
    fun getListByClassId(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<List<OrderListDataResp>>>

    //提交订单
    @POST("/service-user/api/classOrder/save")
    fun submitOrder(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<SubmitOrderDataResp>>

    //更改订单状态
    @POST("/service-user/api/classOrder/updateClassOrderStatus")
    fun updateClassOrderStatus(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<SubmitOrderDataResp.ClassOrder>>


    //获取微信支付
    @POST("/service-pay/api/wxpay/pay")
    fun getWeChatPay(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<WeChatPayResp>>

    //获取支付宝支付
    @POST("/service-pay/api/alipay/pay")
    fun getALiPay(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<String>>

    //获取订单列表
    @POST("/service-user/api/classOrder/list")
    fun getOrderList(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<List<OrderListDataResp>>>

    //获取订单详情
    @POST("/service-user/api/classOrder/view")
    fun getOrderDetails(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<OrderDetailsDataResp>>

    //申请退款
    @POST("/service-user/api/refundOrder/save")
    fun applyRefund(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<ApplyRefundDataResp>>

    //我的课程
    @POST("/service-user/api/class/myClassList")
    fun getCourseManagerList(
        @Body encryptStr: String?,
        @HeaderMap headMap: HashMap<String, Any>?
    ): Single<EDUResponse<List<CourseManagerDataResp>>>

    //课程试听
    @POST("/service-user/api/class/classTryListen")
    fun fetchCourseAudition(
        @Body encryptStr: String?,
        @HeaderMap headMap: HashMap<String, Any>?
    ): Single<EDUResponse<CourseAuditionResp>>

    //试听反馈数据列表
    @POST("/service-user/api/classTryListen/getClassTryListenListByClassId")
    fun getAuditionList(
        @Body encryptStr: String?,
        @HeaderMap headMap: HashMap<String, Any>?
    ): Single<EDUResponse<List<AuditionDataResp>>>

    //保存试听反馈数据
    @POST("/service-user/api/classTryListen/updateClassTryListenRemark")
    fun savaRemark(
        @Body encryptStr: String?,
        @HeaderMap headMap: HashMap<String, Any>?
    ): Single<EDUResponse<AuditionDataResp>>

    // 获取老师列表
    @POST("/service-user/api/teacher/getTeacherNameList")
    fun getAllTeacher(
        @Body encryptStr: String?,
        @HeaderMap headMap: HashMap<String, Any>?
    ): Single<EDUResponse<List<TeacherBean>>>

    // 通过老师id获取老师详情
    @POST("/service-user/api/teacher/getTeacherDetailTeacherId")
    fun getTeacherDetailTeacherId(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<TeacherDetailsDataResp>>

    // 通过用户id获取老师信息
    @POST("/service-user/api/teacher/getTeacherByUserId")
    fun getTeacherByUserId(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<TeachersInInfoDataResp>>

    /**
     * The upload goes through the same String body as every other call rather than a multipart
     * part, so any image content or reference has to be carried inside that string. The reply is
     * an OSSDataResp.
     */
    @POST("/service-user/api/upload/uploadImg")
    fun uploadImg(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<OSSDataResp>>

    // 修改老师信息数据
    @POST("/service-user/api/teacher/modifyTeacher")
    fun modifyTeacher(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<Int>>

    // 编辑试听信息数据
    @POST("/service-user/api/classTryListen/updateRemark")
    fun updateRemark(
        @Body encryptStr: String?,
        @HeaderMap headMap: HashMap<String, Any>?
    ): Single<EDUResponse<Boolean>>

    /**
     * Both this method and modifyTeacher above change teacher data, but through different paths
     * and with different payloads. modifyTeacher yields an Int, while this one yields an
     * UpdateTeacherDataResp, so a caller switching between them must also change how it reads the
     * result.
     */
    @POST("/service-user/api/teacher/updateTeacher")
    fun updateTeacher(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<UpdateTeacherDataResp>>


    // 查询老师联营信息
    @POST("/service-user/api/teacherPartnership/view")
    fun getTeacherPartnership(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<TeachersPartnershipResp>>

    //获取未支付订单
    @POST("/service-user/api/classOrder/getUnpaidClassOrderById")
    fun getUnPayOrder(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<UnPayDataResp>>

    //检测版本接口
    @POST("/service-user/api/appVersion/checkVersion")
    fun checkVersion(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<CheckVersionDataResp>>

    //可领取优惠卷
    @POST("/service-user/api/organizationCoupon/page")
    fun organizationCoupon(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<List<CouponsListDataResp>>>

    //优惠卷详情
    @POST("/service-user/api/organizationCoupon/getInfo")
    fun getOrganizationCouponDet(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<CouponDetModel>>

    //我的优惠卷
    @POST("/service-user/api/classOrder/myCouponList")
    fun myCouponList(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<List<CouponsListDataResp>>>

    //查询可用优惠卷
    @POST("/service-user/api/classOrder/findCouponList")
    fun findCouponList(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<List<CouponsListDataResp>>>



    //计算实际金额
    @POST("service-user/api/bCouponsRecord/couponPayment")
    fun couponPayment(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<CouponDetModel>>

    //机构优惠卷列表
    @POST("/service-user/api/organizationCoupon/myPage")
    fun organizationCouponMyPage(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<List<CouponsListDataResp>>>

    //领取机构优惠卷
    @POST("/service-user/api/receiveCouponLog/receiveCoupon")
    fun receiveCoupon(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<DetailCouponBean>>

    //获取消息列表
    @POST("/service-user/api/message/getMessageList")
    fun getMessageList(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<List<AppNewsSysBean>>>

    //批量已读消息
    @POST("/service-user/api/message/setAllReadMessage")
    fun clearReadMessage(
        @Body encryptStr: String?,
        @HeaderMap headMap: HashMap<String, Any>?
    ): Single<EDUResponse<Int>>

    /**
     * 获取消息详情
     */
    @POST("/service-user/api/message/getMessageInfo")
    fun getMessageInfo(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<AppNewsDetailBean>>

    //获取未读信息列表
    @POST("/service-user/api/message/getUnreadMessageInfo")
    fun getUnreadMessageInfo(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<MutableList<UnReadMsgInfoResp>>>

    //申请家长成为合作家长
    @POST("service-user/api/user/applyParentPartner")
    fun applyParentPartner(
        @HeaderMap headers: HashMap<String, Any>?,
        @Body data: String?
    ): Single<EDUResponse<String>>




}
