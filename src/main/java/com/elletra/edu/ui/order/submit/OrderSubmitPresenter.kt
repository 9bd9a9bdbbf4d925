/*
 * Sends order-submission and coupon-list requests, signing and encrypting each one before the
 * call, and passes the outcome to the attached view. For each request, a private set method builds
 * two maps with the same parameters. It signs one map with the app secret, MD5-hashes and
 * upper-cases that signature into the header, and encrypts the other map as the body. Both results
 * are stored in the shared header and body fields, which the public method then hands to EDUApi.
 * The set step must therefore run right before each API call.
 */
package com.elletra.edu.ui.order.submit

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ObjectUtils
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.req.CouponListReq
import com.elletra.edu.model.bean.req.SubmitOrderReq
import com.elletra.edu.model.bean.resp.CouponsListDataResp
import com.elletra.edu.model.bean.resp.SubmitOrderDataResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.SPManager

class OrderSubmitPresenter(val view: OrderSubmitContract.View) :
    OrderSubmitContract.Presenter(view) {
    /**
     * Overwritten by each set method and read by the API call that follows, so it only ever holds
     * the most recent request's header.
     */
    private var header = HashMap<String, Any>()
    private var body = ""
    /**
     * Count of leading characters cut from the encrypted path before the rest is lower-cased into
     * the body key.
     */
    private val interceptPosition:Int = 16
    override fun submitOrder(bean: SubmitOrderReq) {

        setData(bean)
       EDUApi.INSTANCE.submitOrder(header, body, object : EDUApi.EDUNetCallback<EDUResponse<SubmitOrderDataResp>> {
           override fun onSuccess(bean: EDUResponse<SubmitOrderDataResp>?) {
               // When mView is null the result is dropped without any callback.
               mView?.submitOrderSueecss(bean)

           }

           override fun onFailed(throwable: EDUNetThrowable) {
               mView?.submitOrderError(throwable.message)
           }

       })
    }

    override fun findCouponList(bean: CouponListReq) {
        setCouponListData(bean)
        (EDUApi.INSTANCE.findCouponList(header, body, object : EDUApi.EDUNetCallback<EDUResponse<List<CouponsListDataResp>>> {
            override fun onSuccess(bean: EDUResponse<List<CouponsListDataResp>>?) {
                mView?.findCouponListSuccess(bean)

            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.findCouponListError(throwable.message)
            }

        }))

    }


    private fun setData(data: SubmitOrderReq){
        val key = SPManager.getAppSecret()
        val timestamp = AESUtil.generateTimeStamp()
        val randNum = AESUtil.generateRandNum()

        // Holds the same entries as bodyMap: this one is signed, while bodyMap is serialized and
        // encrypted. Both use the timestamp and randNum drawn once above, so the signature
        // describes the same values that are sent.
        val valueMap = HashMap<String, Any?>().apply {
            this["appId"] = SPManager.getAppKey()
            this["timestamp"] = timestamp
            this["randNum"] = randNum
            this["classId"] = data.classId
            this["orderType"] = data.orderType
            this["phone"] = data.phone
            this["sum"] = data.sum
            this["classValue"] = data.classValue
            this["couponId"] = data.couponId
            this["couponMoney"] = data.couponMoney
            this["userId"] = SPManager.getUserId()

        }
        val bodyMap = HashMap<String, Any?>().apply {
            this["appId"] = SPManager.getAppKey()
            this["timestamp"] = timestamp
            this["randNum"] = randNum
            this["classId"] = data.classId
            this["orderType"] = data.orderType
            this["phone"] = data.phone
            this["sum"] = data.sum
            this["classValue"] = data.classValue
            this["couponId"] = data.couponId
            this["couponMoney"] = data.couponMoney
            this["userId"] = SPManager.getUserId()
        }

        // children is added only when it is non-empty, so an empty list never reaches the sign or
        // the body.
        if (!ObjectUtils.isEmpty(data.children)) {
            valueMap["children"] = data.children
            bodyMap["children"] = data.children
        }
        // A couponId of -1 is removed before signing and sending, so that request goes out with no
        // coupon field at all.
        if (ObjectUtils.equals( -1 , valueMap["couponId"]))  {
            valueMap.remove("couponId")
        }
        if (ObjectUtils.equals( -1 , bodyMap["couponId"]))  {
            bodyMap.remove("couponId")
        }

        // generateSign combines the map with the app secret, and the result is MD5-hashed to hex
        // and upper-cased into the sign header value.
        val sign = AESUtil.generateSign(valueMap, key)
        val md5Sign = EncryptUtils.encryptMD5ToString(sign)
        val sSign = md5Sign.toUpperCase()
        header = getHeader(sSign)
        val body = AESUtil.generateBody(bodyMap)
        // The body key is taken from the encrypted request path
        val path = AESUtil.encryptPath("/api/classOrder/save").substring(interceptPosition).toLowerCase()
        this.body = AESUtil.encrypt(body, path, "1473892682912812")
    }

    /**
     * Follows the same sign-and-encrypt steps as setData but for the coupon-list endpoint. Here
     * userId comes from the request rather than from SPManager, and no entries are removed or
     * added conditionally.
     */
    private fun setCouponListData(data: CouponListReq){
        val key = SPManager.getAppSecret()
        val timestamp = AESUtil.generateTimeStamp()
        val randNum = AESUtil.generateRandNum()

        val valueMap = HashMap<String, Any?>().apply {
            this["appId"] = SPManager.getAppKey()
            this["timestamp"] = timestamp
            this["randNum"] = randNum
            this["classId"] = data.classId
            this["organizationId"] = data.organizationId
            this["sum"] = data.sum
            this["userId"] = data.userId
            this["orderType"] = data.orderType
        }
        val bodyMap = HashMap<String, Any?>().apply {
            this["appId"] = SPManager.getAppKey()
            this["timestamp"] = timestamp
            this["randNum"] = randNum
            this["classId"] = data.classId
            this["organizationId"] = data.organizationId
            this["sum"] = data.sum
            this["userId"] = data.userId
            this["orderType"] = data.orderType
        }


        val sign = AESUtil.generateSign(valueMap, key)
        val md5Sign = EncryptUtils.encryptMD5ToString(sign)
        val sSign = md5Sign.toUpperCase()
        header = getHeader(sSign)
        val body = AESUtil.generateBody(bodyMap)
        // The body key is derived from this endpoint's path, cut and lower-cased the same way as
        // in setData.
        val path = AESUtil.encryptPath("/api/classOrder/findCouponList").substring(interceptPosition).toLowerCase()
        this.body = AESUtil.encrypt(body, path, "1473892682912812")
    }

    /**
     * Shared by both requests: JSON content type, the stored token and app key, plus the
     * per-request sign.
     */
    protected fun getHeader(sign: String): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["Content-Type"] = "application/json"
        map["token"] = SPManager.getAppToken()
        map["sign"] = sign
        map["appKey"] = SPManager.getAppKey()
        return map
    }
}
