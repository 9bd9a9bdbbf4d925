/*
 * Wraps the Retrofit service for the education backend in one process-wide instance. Each public
 * method takes a Single from that service and hands it, with the caller's callback, to one of two
 * doEDURequest overloads. The returned Disposable is then registered with an optional RxPresenter.
 * Requests run on the IO scheduler, and callbacks are delivered on the Android main thread. Most
 * methods either merge the caller's headers with the stored token and appKey through
 * getCommonParams, or pass the headers through untouched. Only loginByMobile, getUnreadMessageInfo
 * and clearReadMessage use the overload that rejects responses whose code or success flag signals
 * failure; the others hand every decoded response to onSuccess.
 */
package com.elletra.edu.model.remote

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.elletra.edu.Constants
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.http.RetrofitApi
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
import com.elletra.edu.utils.SPManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type

/**
 * The constructor is private, so INSTANCE is the only way to obtain this object and its service
 * proxy.
 */
class EDUApi private constructor(){
    /**
     * Built once, when the single instance is first created. Every request method below goes
     * through this proxy, so the configuration returned by RetrofitApi applies to all of them.
     */
    private val eduService:EDUService = RetrofitApi.INSTANCE.getRetrofit().create(EDUService::class.java)

    /**
     * Receives the outcome of one request on the main thread. The in modifier lets a callback
     * declared for a supertype of the response be passed where a narrower response type is
     * expected.
     */
    interface EDUNetCallback<in T>{
        // Called with the whole decoded response wrapper. The parameter is nullable, but an RxJava
        // 2 Single never emits null, so the methods below always pass a value.
        fun onSuccess(bean : T?)
        // Every failure arrives here already wrapped as EDUNetThrowable, whether it came from the
        // network, from parsing, or from the code checks in the checking overload.
        fun onFailed(throwable: EDUNetThrowable)
    }

    companion object {
        @JvmStatic
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            EDUApi()
        }
    }

    /**
     * Uses the checking overload, so a login answer whose code differs from Constants.RESULT_OK,
     * or whose success flag is false, reaches onFailed instead of onSuccess. Only the encrypted
     * string is sent; no token or appKey is added here.
     */
    fun loginByMobile(encryptStr: String, callback: EDUNetCallback<EDUResponse<LoginDataResp>>, rxPresenter: RxPresenter<*>? = null){
        // Supplying a Type is what selects the checking doEDURequest overload instead of the plain
        // one.
        val type : Type = object : TypeToken<EDUResponse<LoginDataResp>>() {}.type
        val single = eduService.loginByMobile(encryptStr)
        val disposable = doEDURequest(
                single, callback, type
        )
        // With no presenter, nothing here disposes the request. The callback then runs whenever
        // the response arrives, even if the caller no longer needs it.
        rxPresenter?.addDisposable(disposable)
    }

    /**
     * Goes through the non-checking overload, so a server-side failure code still arrives in
     * onSuccess and the caller must inspect the response itself.
     */
    fun sendCapt(encryptStr: String, callback: EDUNetCallback<EDUResponse<NullDataResp>>, rxPresenter: RxPresenter<*>? = null){
        val disposable = doEDURequest(
            eduService.sendCapt(encryptStr), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    /**
     * getCommonParams copies these headers into a new map and adds Content-Type, token and appKey,
     * so the caller's map is left unchanged.
     */
    fun checkVersion(headers:HashMap<String, Any>, body: String?, callback: EDUNetCallback<EDUResponse<CheckVersionDataResp>>, rxPresenter: RxPresenter<*>? = null){
        val disposable = doEDURequest(
                eduService.checkVersion(getCommonParams(headers), body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun getUserInfo(headers:HashMap<String, Any>, body: String?, callback: EDUNetCallback<EDUResponse<UserDataResp>>, rxPresenter: RxPresenter<*>? = null){
        val disposable = doEDURequest(
                eduService.getUserInfo(getCommonParams(headers), body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    /**
     * headers may be null here; getCommonParams then sends only the common entries.
     */
    fun getMessageList(headers: HashMap<String, Any>?,body: String?, callback: EDUNetCallback<EDUResponse<List<AppNewsSysBean>>>, rxPresenter: RxPresenter<*>? = null){
        val disposable = doEDURequest(
            eduService.getMessageList(getCommonParams(headers),body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun getMessageInfo(headers: HashMap<String, Any>?,body: String?, callback: EDUNetCallback<EDUResponse<AppNewsDetailBean>>, rxPresenter: RxPresenter<*>? = null){
        val disposable = doEDURequest(
            eduService.getMessageInfo(getCommonParams(headers),body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun getUnreadMessageInfo(headers: HashMap<String, Any>?,body: String?, callback: EDUNetCallback<EDUResponse<MutableList<UnReadMsgInfoResp>>>, rxPresenter: RxPresenter<*>? = null){
        // Checked the same way as login: a code other than RESULT_OK, or success false, goes to
        // onFailed.
        val type = object : TypeToken<EDUResponse<List<UnReadMsgInfoResp>>>() {}.type
        val single = eduService.getUnreadMessageInfo(getCommonParams(headers),body)
        val disposable = doEDURequest(
            single, callback, type
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun clearReadMessage(headers: HashMap<String, Any>?,body: String?, callback: EDUNetCallback<EDUResponse<Int>>, rxPresenter: RxPresenter<*>? = null){
        val type = object : TypeToken<EDUResponse<Int>>() {}.type
        // This service method takes the body first and the headers second, as do the ones from
        // getClassTypeList through updateRemark. The other service methods take the headers first.
        val single = eduService.clearReadMessage(body,getCommonParams(headers))
        val disposable = doEDURequest(
            single, callback, type
        )
        rxPresenter?.addDisposable(disposable)
    }

    /**
     * headers defaults to null, so callers may pass only the body; token, appKey and Content-Type
     * are still added.
     */
    fun getClassTypeList(headers: HashMap<String, Any>? = null, body: String, callback: EDUNetCallback<EDUResponse<List<ClassifyBean>>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
            eduService.getClassTypeList(body, getCommonParams(headers)), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    /**
     * Returns the disposable as well as registering it, so the caller can cancel this single
     * request directly, even when no presenter is given.
     */
    fun findOrganizationList(headers: HashMap<String, Any>? = null, body: String, callback: EDUNetCallback<EDUResponse<List<HomeOrganiBean>>>, rxPresenter: RxPresenter<*>? = null): Disposable {
        val disposable = doEDURequest(
            eduService.findOrganizationList(body, getCommonParams(headers)), callback
        )
        rxPresenter?.addDisposable(disposable)
        return disposable
    }

    fun findActivelyList(headers: HashMap<String, Any>? = null, body: String, callback: EDUNetCallback<EDUResponse<MutableList<HomeEventBean>>>, rxPresenter: RxPresenter<*>? = null): Disposable {
        val disposable = doEDURequest(
            eduService.findActivelyList(body, getCommonParams(headers)), callback
        )
        rxPresenter?.addDisposable(disposable)
        return disposable
    }

    fun fetchOrganiDetail(headers: HashMap<String, Any>? = null, body: String, callback: EDUNetCallback<EDUResponse<HomeOrganiDetailBean>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
            eduService.fetchOrganiDetail(body, getCommonParams(headers)), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun fetchCourseDetail(headers: HashMap<String, Any>? = null, body: String, callback: EDUNetCallback<EDUResponse<HomeInsideDetailBean>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
            eduService.fetchCourseDetail(body, getCommonParams(headers)), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun fetchEventDetail(headers: HashMap<String, Any>? = null, body: String, callback: EDUNetCallback<EDUResponse<HomeEventDetailBean>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
            eduService.fetchEventDetail(body, getCommonParams(headers)), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun fetchCourseAudition(headers: HashMap<String, Any>? = null, body: String, callback: EDUNetCallback<EDUResponse<CourseAuditionResp>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
            eduService.fetchCourseAudition(body, getCommonParams(headers)), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    /**
     * Here headers has no default, so callers must pass it explicitly, though null is accepted.
     */
    fun getFindClassList(headers: HashMap<String, Any>?, body: String, callback: EDUNetCallback<EDUResponse<List<HomeItemBean>>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
            eduService.getFindClassList(body, getCommonParams(headers)), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun getSearchCourse(headers: HashMap<String, Any>?, body: String, callback: EDUNetCallback<EDUResponse<List<HomeItemBean>>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
            eduService.getSearchCourse(body, getCommonParams(headers)), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun getSearchOrgani(headers: HashMap<String, Any>?, body: String, callback: EDUNetCallback<EDUResponse<List<HomeOrganiBean>>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
            eduService.getSearchOrgani(body, getCommonParams(headers)), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun getSearchEvent(headers: HashMap<String, Any>?, body: String, callback: EDUNetCallback<EDUResponse<List<HomeEventBean>>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
            eduService.getSearchEvent(body, getCommonParams(headers)), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun getAllTeacher(headers: HashMap<String, Any>?, body: String, callback: EDUNetCallback<EDUResponse<List<TeacherBean>>>, rxPresenter: RxPresenter<*>? = null): Disposable {
        val disposable = doEDURequest(
            eduService.getAllTeacher(body, getCommonParams(headers)), callback
        )
        rxPresenter?.addDisposable(disposable)
        return disposable
    }

    fun getCourseManagerList(headers: HashMap<String, Any>?, body: String, callback: EDUNetCallback<EDUResponse<List<CourseManagerDataResp>>>, rxPresenter: RxPresenter<*>? = null): Disposable? {
        val disposable = doEDURequest(
            eduService.getCourseManagerList(body, getCommonParams(headers)), callback
        )
        rxPresenter?.addDisposable(disposable)
        return disposable
    }

    fun getAuditionList(headers: HashMap<String, Any>?, body: String, callback: EDUNetCallback<EDUResponse<List<AuditionDataResp>>>, rxPresenter: RxPresenter<*>? = null): Disposable? {
        val disposable = doEDURequest(
            eduService.getAuditionList(body, getCommonParams(headers)), callback
        )
        rxPresenter?.addDisposable(disposable)
        return disposable
    }

    fun savaRemark(headers: HashMap<String, Any>?, body: String, callback: EDUNetCallback<EDUResponse<AuditionDataResp>>, rxPresenter: RxPresenter<*>? = null): Disposable? {
        val disposable = doEDURequest(
            eduService.savaRemark(body, getCommonParams(headers)), callback
        )
        rxPresenter?.addDisposable(disposable)
        return disposable
    }

    fun updateRemark(headers: HashMap<String, Any>?, body: String, callback: EDUNetCallback<EDUResponse<Boolean>>, rxPresenter: RxPresenter<*>? = null): Disposable? {
        val disposable = doEDURequest(
            eduService.updateRemark(body, getCommonParams(headers)), callback
        )
        rxPresenter?.addDisposable(disposable)
        return disposable
    }

    /**
     * From here on, headers are passed through untouched unless a method calls getCommonParams. No
     * token, appKey or Content-Type is added, so the caller must supply any that the server needs.
     */
    fun uploadImg(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<OSSDataResp>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.uploadImg(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun updateTeacher(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<UpdateTeacherDataResp>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.updateTeacher(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun modifyTeacher(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<Int>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.modifyTeacher(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun getTeacherByUserId(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<TeachersInInfoDataResp>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.getTeacherByUserId(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun updateUser(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<NullDataResp>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.updateUser(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }


    fun getOrderList(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<List<OrderListDataResp>>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.getOrderList(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun getListByClassId(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<List<OrderListDataResp>>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.getListByClassId(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun getTeacherDetailTeacherId(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<TeacherDetailsDataResp>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.getTeacherDetailTeacherId(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun getOrderDetails(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<OrderDetailsDataResp>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.getOrderDetails(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun submitOrder(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<SubmitOrderDataResp>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.submitOrder(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun applyRefund(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<ApplyRefundDataResp>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.applyRefund(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun getUnPayOrder(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<UnPayDataResp>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.getUnPayOrder(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    /**
     * On success the payload is only the nested ClassOrder type of SubmitOrderDataResp, not the
     * whole submit response.
     */
    fun updateClassOrderStatus(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<SubmitOrderDataResp.ClassOrder>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.updateClassOrderStatus(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }


    fun findCouponList(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<List<CouponsListDataResp>>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.findCouponList(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun getALiPay(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<String>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.getALiPay(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun getWeChatPay(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<WeChatPayResp>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.getWeChatPay(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun myCouponList(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<List<CouponsListDataResp>>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.myCouponList(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun organizationCoupon(headers: HashMap<String, Any>?, body: String?,
                           callback: EDUNetCallback<EDUResponse<List<CouponsListDataResp>>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.organizationCoupon(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun receiveCoupon(headers: HashMap<String, Any>?, body: String?,
                           callback: EDUNetCallback<EDUResponse<DetailCouponBean>>, rxPresenter: RxPresenter<*>? = null) {
        // The only method in this coupon group that runs its headers through getCommonParams, so
        // token and appKey are added for this call.
        val disposable = doEDURequest(
            eduService.receiveCoupon(getCommonParams(headers), body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun getBalance(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<BalanceResp>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.getBalance(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun withdrawalApplication(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<WithdrawalApplicationResp>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.withdrawalApplication(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun updateUserWithdrawStatus(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<UpdateUserWithdrawStatusResp>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.updateUserWithdrawStatus(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun getTeacherPartnership(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<TeachersPartnershipResp>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.getTeacherPartnership(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun applyParentPartner(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<String>>, rxPresenter: RxPresenter<*>? = null) {
        val disposable = doEDURequest(
                eduService.applyParentPartner(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    /**
     * Builds its own request. couponId and userId come from the arguments, while gainUserId is
     * whatever id SPManager holds at call time.
     */
    fun couponPayment(id:String,userId:String,callback: EDUNetCallback<EDUResponse<CouponDetModel>>, rxPresenter: RxPresenter<*>? = null){
        val params: HashMap<String, Any> = HashMap()
        params["couponId"]=id
        params["userId"]=userId
        params["gainUserId"]=SPManager.getUserId()
        // Starts empty and is handed to onBody, and the same map is then sent as this call's
        // headers. Any entries onBody puts into it therefore travel with the request;
        // getCommonParams is not applied.
        val header = HashMap<String, Any>()
        val body =  RxPresenter.onBody(
                "/api/bCouponsRecord/couponPayment", params, header, false
        )
        // Non-checking overload: a failure code from the server still arrives in onSuccess.
        val disposable = doEDURequest(eduService.couponPayment(header,body), callback)
        rxPresenter?.addDisposable(disposable)
    }

    /**
     * key goes to onBody in the position where couponPayment passes its API path. The body is
     * built from an empty parameter map.
     */
    fun isParentPartner(
        key:String,
        callback: EDUNetCallback<EDUResponse<Boolean>>,
        rxPresenter: RxPresenter<*>? = null
    ) {
        val params: HashMap<String, Any> = HashMap()
        val header = HashMap<String, Any>()
        val body =  RxPresenter.onBody(
            key, params, header
        )
        val disposable = doEDURequest(
            eduService.isParentPartner(header,body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    /**
     * Same request as the overload above, except the body is built from the caller's bodyMap
     * instead of an empty map.
     */
    fun isParentPartner(
        key:String,
        bodyMap: HashMap<String, Any>,
        callback: EDUNetCallback<EDUResponse<Boolean>>,
        rxPresenter: RxPresenter<*>? = null
    ) {
        val header = HashMap<String, Any>()
        val body =  RxPresenter.onBody(
            key, bodyMap, header
        )
        val disposable = doEDURequest(
            eduService.isParentPartner(header,body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun getByCode(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<CodeBean>>, rxPresenter: RxPresenter<*>? = null){
        val disposable = doEDURequest(
                eduService.getByCode(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun organizationCouponMyPage(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<List<CouponsListDataResp>>>, rxPresenter: RxPresenter<*>? = null){
        val disposable = doEDURequest(
                eduService.organizationCouponMyPage(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }

    fun getOrganizationCouponDet(headers: HashMap<String, Any>?, body: String?, callback: EDUNetCallback<EDUResponse<CouponDetModel>>, rxPresenter: RxPresenter<*>? = null){
        val disposable = doEDURequest(
                eduService.getOrganizationCouponDet(headers, body), callback
        )
        rxPresenter?.addDisposable(disposable)
    }
    

    /**
     * Returns a fresh map, so the caller's headers are never modified. The common entries are
     * written after the copy, so they override caller keys of the same name. For example, headers
     * {page=1, token=x} with a stored token abc give page=1 and token=abc, plus Content-Type and
     * possibly appKey. If the stored token is empty, token=x survives. Null or empty headers yield
     * only the common entries.
     */
    private fun getCommonParams(headers: HashMap<String, Any>? = null):HashMap<String, Any>{
        val params = HashMap<String, Any>()
        if (headers != null && headers.isNotEmpty()) {
            for ((key, value) in headers.entries) {
                params[key] = value
            }
        }
        //获取token
        val token = SPManager.getAppToken()
        val key = SPManager.getAppKey()
        // Content-Type is always overwritten with JSON, whatever the caller passed.
        params["Content-Type"] = "application/json;charset=UTF-8"
        // Empty or null stored values are skipped rather than sent as blank headers. A missing
        // stored token therefore leaves any caller-supplied token in place, and the same holds for
        // appKey.
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(key)) {
            params["appKey"] = key
        }
        return params
    }

    private fun getCommonParams(sign:String):HashMap<String, Any>{
        val params = HashMap<String, Any>()

        //获取token
        val token = SPManager.getAppToken()
        val key = SPManager.getAppKey()
        params["Content-Type"] = "application/json;charset=UTF-8"
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(key)) {
            params["appKey"] = key
        }
        params["sign"]=sign
        return params
    }
    /**
     * 处理网络请求
     * 成功时将整个返回结果回调，失败时将异常转换为 EDUNetThrowable 回调
     */
    private fun <T> doEDURequest(
            single: Single<EDUResponse<T>>,
            callback: EDUNetCallback<EDUResponse<T>>) : Disposable{
        // Subscribes immediately, so the call starts on an IO thread as soon as this returns, and
        // both lambdas run on the main thread. Every error is wrapped by convertEDUNetThrowable.
        // Responses carrying failure codes are not errors here and reach onSuccess.
        return single.subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    callback.onSuccess(result)
                },{ throwable ->
                    callback.onFailed(EDUNetThrowable.convertEDUNetThrowable(throwable))
                })
    }

    /**
     * 处理网络请求
     * 验证返回结果是否 code == 1 且 success 为 true，正常则将整个返回结果回调，
     * 否则通过回调返回 EDUNetThrowable: 将错误码 和 错误信息 封装到异常中
     */
    private fun <T> doEDURequest(
            single: Single<EDUResponse<T>>,
            callback: EDUNetCallback<EDUResponse<T>>, type : Type) : Disposable{
        // The check below sits after observeOn, so it runs on the main thread. An exception thrown
        // from doOnSuccess is turned by RxJava into an error signal, which skips onSuccess and
        // lands in the error lambda.
        return single.subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread())
                .doOnSuccess { response ->
                    if (response.code != Constants.RESULT_OK) {
                        // A code other than RESULT_OK fails regardless of the success flag. A null
                        // message becomes an empty string, so the exception always carries text.
                        throw EDUNetThrowable(response.code, response.message?:"")
                    }else{
                        // Both conditions must hold. A response with code RESULT_OK but success
                        // false still ends in onFailed, carrying that code and its message.
                        if(!response.success){
                            throw EDUNetThrowable(response.code, response.message?:"")
                        }
                    }
                }
                .subscribe({ result ->
                    callback.onSuccess(result)
                },{ throwable ->
                    val result = if (throwable !is EDUNetThrowable) {
                        // Network, HTTP and parsing errors from upstream are converted here.
                        EDUNetThrowable.convertEDUNetThrowable(throwable)
                    } else {
                        // Exceptions thrown by the check above already carry the server's code and
                        // message, so they are passed on unchanged rather than converted again.
                        throwable
                    }
                    callback.onFailed(result)
                })
    }
}
