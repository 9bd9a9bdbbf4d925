/*
 * Sends a refund application as a signed, encrypted request. applyRefund first calls setData,
 * which fills the header and body fields from the request plus the stored app key, user id and
 * secret. It then passes both to EDUApi and relays success or failure to the view. Each call
 * overwrites the header and body fields before sending.
 */
package com.elletra.edu.ui.order.refund

import com.blankj.utilcode.util.EncryptUtils
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.req.ApplyRefundReq
import com.elletra.edu.model.bean.resp.ApplyRefundDataResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.SPManager

class ApplyRefundPresenter(val view: ApplyRefundContract.View) : ApplyRefundContract.Presenter(view){

    private var header  = HashMap<String, Any>()
    private var body = ""

    override fun applyRefund(bean: ApplyRefundReq) {
        setData(bean)
        EDUApi.INSTANCE.applyRefund(header,body,object : EDUApi.EDUNetCallback<EDUResponse<ApplyRefundDataResp>>{
            override fun onSuccess(bean: EDUResponse<ApplyRefundDataResp>?) {
                mView?.applyRefundSueecss(bean)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.applyRefundError(throwable.message)
            }

        })
    }

    private fun setData(bean: ApplyRefundReq) {
        val appSecret = SPManager.getAppSecret()
        val timestamp =  AESUtil.generateTimeStamp()
        val randNum = AESUtil.generateRandNum()
        // Both maps hold the same parameters with one shared timestamp and random number; map
        // feeds the signature and treemap the body, so the signed values match the sent ones.
        val map:HashMap<String,Any> = hashMapOf(
            "appId" to SPManager.getAppKey(),
            "timestamp" to timestamp,
            "randNum" to randNum,
            "appId" to SPManager.getAppKey(),
            "orderId" to bean.orderId,
            "mobile" to bean.mobile,
            "refundMoney" to bean.refundMoney,
            "content" to bean.content,
            "userId" to SPManager.getUserId()
        )
        val treemap:HashMap<String,Any>  = hashMapOf(
            "appId" to SPManager.getAppKey(),
            "timestamp" to timestamp,
            "randNum" to randNum,
            "appId" to SPManager.getAppKey(),
            "orderId" to bean.orderId,
            "mobile" to bean.mobile,
            "refundMoney" to bean.refundMoney,
            "content" to bean.content,
            "userId" to SPManager.getUserId()
        )
        // The sign is the upper-cased MD5 hex of generateSign's output over the parameters and app
        // secret, and is sent in the header.
        val sign = EncryptUtils.encryptMD5ToString(AESUtil.generateSign(map,appSecret)).toUpperCase()
        header =  getHeader(sign)
        val bodyContent = AESUtil.generateBody(treemap)
        // The AES key is the lower-cased encrypted path from index 16 on
        val enPath =AESUtil.encryptPath("/api/refundOrder/save")
        val key = enPath.substring(16).toLowerCase()
        val subKey = "1473892682912812"
        // The key depends only on the fixed path, so it is the same for every refund request.
        body = AESUtil.encrypt(bodyContent,key,subKey)
    }

    /**
     * Token and app key are read from stored preferences on each call; only sign changes per
     * request.
     */
    protected fun getHeader(sign: String) = hashMapOf<String, Any>(
        "Content-Type" to "application/json",
        "token" to SPManager.getAppToken(),
        "sign" to sign,
        "appKey" to SPManager.getAppKey()
    )

}
