/*
 * Builds signed, encrypted requests for the payment screen's four server calls and hands each
 * result back to the view. Every public method first runs setData or setPayData, which rebuild the
 * shared header and body fields. It then passes those fields to the matching EDUApi call, whose
 * callback forwards either the response or the error message to mView. The header carries an
 * uppercase MD5 of a signature over the request fields, and the body is the same fields encrypted
 * with a value derived from the endpoint path. Because header and body hold only the latest
 * request, each builder must run right before its API call.
 */
package com.elletra.edu.ui.order.pay

import com.blankj.utilcode.util.EncryptUtils
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.req.PayReq
import com.elletra.edu.model.bean.resp.SubmitOrderDataResp
import com.elletra.edu.model.bean.resp.UnPayDataResp
import com.elletra.edu.model.bean.resp.WeChatPayResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUApi.EDUNetCallback
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.SPManager
import java.util.Locale

/**
 * 支付平台
 */
class PayPlatformPresenter(val view: PayPlatformContract.View) :
    PayPlatformContract.Presenter(view) {

    /**
     * Overwritten by every setData or setPayData call and read by the EDUApi call that follows it;
     * it stays an empty map until one of them has run.
     */
    private var header = HashMap<String, Any>()
    private var body = ""
    /**
     * Count of leading characters cut from the encrypted path before the rest is lowercased and
     * used in body encryption.
     */
    private val interceptPosition = 16
    override fun getUnPayOrder(id: String) {

        // The order id is sent under both "id" and "orderId" for this endpoint path.
        setData(id, "/api/classOrder/getUnpaidClassOrderById")
        EDUApi.INSTANCE.getUnPayOrder(header, body, object : EDUNetCallback<EDUResponse<UnPayDataResp>> {
            override fun onSuccess(bean: EDUResponse<UnPayDataResp>?) {
                // When mView is null, the response is dropped with no other handling.
                mView?.let {
                    it.getUnPayOrderSueecss(bean)
                }
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.let {
                    it.getUnPayOrderError(throwable.message)
                }
            }
        })
    }

    override fun updateClassOrderStatus(id: String) {

        setData(id, "/api/classOrder/updateClassOrderStatus")
        // Same header and body flow as getUnPayOrder; only the path and the response type differ.
        EDUApi.INSTANCE.updateClassOrderStatus(header, body,
            object : EDUNetCallback<EDUResponse<SubmitOrderDataResp.ClassOrder>> {
                override fun onSuccess(bean: EDUResponse<SubmitOrderDataResp.ClassOrder>?) {
                    mView?.let {
                        it.updateClassOrderStatusSuccess(bean)
                    }
                }

                override fun onFailed(throwable: EDUNetThrowable) {
                    mView?.let {
                        it.updateClassOrderStatusError(throwable.message)
                    }
                }
            })
    }

    override fun getALiPay(payReq: PayReq, payPlatform : Int) {
        // payPlatform picks the path inside setPayData: 0 gives the Alipay path and 1 the WeChat
        // path.
        setPayData(payReq,payPlatform)
        EDUApi.INSTANCE.getALiPay(header, body, object : EDUNetCallback<EDUResponse<String>> {
            override fun onSuccess(bean: EDUResponse<String>?) {
                mView?.let {
                    it.getALiPaySuccess(bean)
                }
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.let {
                    it.getALiPayError(throwable.message)
                }
            }
        })
    }

    override fun getWeChatPay(payReq: PayReq, payPlatform: Int) {
        // Carries the same PayReq fields as getALiPay; only the API call and the response type,
        // WeChatPayResp instead of a plain string, differ.
        setPayData(payReq,payPlatform)
        EDUApi.INSTANCE.getWeChatPay(header, body, object : EDUNetCallback<EDUResponse<WeChatPayResp>> {
            override fun onSuccess(bean: EDUResponse<WeChatPayResp>?) {
                mView?.let {
                    it.getWeChatPaySuccess(bean)
                }
            }
            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.let {
                    it.getWeChatPayError(throwable.message)
                }
            }
        })
    }

    /**
     * 请求参数
     */
    private fun setData(id : String, url: String) {
        // The local appKey holds the app secret and is used only as signing input, while the
        // "appKey" header gets SPManager.getAppKey().
        var appKey = SPManager.getAppSecret()
        var timestamp = AESUtil.generateTimeStamp()
        var randNum = AESUtil.generateRandNum()
        // sign and map receive identical entries with the same timestamp and randNum, so the
        // signed values match the encrypted body.
        var sign = HashMap<String, Any>()
        sign["appId"] = SPManager.getAppKey()
        sign["timestamp"] = timestamp
        sign["randNum"] = randNum
        sign["id"] = id
        sign["orderId"] = id
        var map = HashMap<String, Any>()
        map["appId"] =SPManager.getAppKey()
        map["timestamp"] = timestamp
        map["randNum"] = randNum
        map["id"] = id
        map["orderId"] = id
        // The signature is generateSign over the sign map with the secret, then MD5 as hex in
        // upper case, and it goes into the "sign" header.
        val sign1 = AESUtil.generateSign(sign, appKey)
        val appSign = EncryptUtils.encryptMD5ToString(sign1).uppercase(Locale.getDefault())
        header = getHeader(appSign)
        val bodyStr = AESUtil.generateBody(map)
        // The path goes through encryptPath, loses its first interceptPosition characters and is
        // lowercased. That result and a fixed literal are passed with the body string to
        // AESUtil.encrypt.
        var value = AESUtil.encryptPath(url)
        value = value.substring(interceptPosition)
        body = AESUtil.encrypt(bodyStr, value.lowercase(Locale.getDefault()), "1473892682912812")
    }

    /**
     * 请求参数
     */
    private fun setPayData(payReq: PayReq, payPlatform: Int) {
        var appKey = SPManager.getAppSecret()
        var timestamp = AESUtil.generateTimeStamp()
        var randNum = AESUtil.generateRandNum()
        var sign = HashMap<String, Any>()
        sign["appId"] = SPManager.getAppKey()
        sign["timestamp"] = timestamp
        sign["randNum"] = randNum
        sign["subject"] = payReq.subject
        sign["bodyStr"] = payReq.bodyStr
        sign["orderNo"] = payReq.orderNo
        sign["totalAmount"] = payReq.totalAmount
        var map = HashMap<String, Any>()
        map["appId"] =SPManager.getAppKey()
        map["timestamp"] = timestamp
        map["randNum"] = randNum
        map["subject"] = payReq.subject
        map["bodyStr"] = payReq.bodyStr
        map["orderNo"] = payReq.orderNo
        map["totalAmount"] = payReq.totalAmount
        // Values other than 0 or 1 give an empty path string.
        var url = when (payPlatform) {
            //支付宝支付
            0 -> {
                "/api/alipay/pay"
            }
            //微信支付
            1 -> {
                "/api/wxpay/pay"
            }
            else -> {
                ""
            }
        }
        // Same signing and encryption steps as in setData, applied to the payment fields and the
        // chosen path.
        val sign1 = AESUtil.generateSign(sign, appKey)
        val appSign = EncryptUtils.encryptMD5ToString(sign1).uppercase(Locale.getDefault())
        header = getHeader(appSign)
        val bodyStr = AESUtil.generateBody(map)
        var value = AESUtil.encryptPath(url)
        value = value.substring(interceptPosition)
        body = AESUtil.encrypt(bodyStr, value.lowercase(Locale.getDefault()), "1473892682912812")
    }

    /**
     * Returns a new map on each call, with token and appKey read from SPManager at that moment, so
     * a changed token applies from the next request on.
     */
    protected fun getHeader(sign: String) = HashMap<String, Any>().apply {
        put("Content-Type", "application/json")
        put("token", SPManager.getAppToken())
        put("sign", sign)
        put("appKey",  SPManager.getAppKey())
    }
}
