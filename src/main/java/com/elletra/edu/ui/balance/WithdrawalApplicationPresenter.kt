/*
 * Builds signed, encrypted requests for two withdrawal endpoints and passes the results to the
 * view. Each public method first runs a setData overload, which fills the shared header and body
 * fields. It then gives those fields to EDUApi with a callback that forwards onSuccess and
 * onFailed to mView. Because every call overwrites those fields, setData has to run just before
 * the EDUApi call that reads them. The parameters are signed with the app secret, MD5-hashed and
 * upper-cased into the "sign" header, then serialized and AES-encrypted with a key taken from the
 * encrypted path.
 */
package com.elletra.edu.ui.balance

import com.blankj.utilcode.util.EncryptUtils
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.req.UpdateUserWithdrawStatusReq
import com.elletra.edu.model.bean.req.WithdrawalApplicationReq
import com.elletra.edu.model.bean.resp.UpdateUserWithdrawStatusResp
import com.elletra.edu.model.bean.resp.WithdrawalApplicationResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.SPManager

class WithdrawalApplicationPresenter(val view: WithdrawalApplicationContract.View) : WithdrawalApplicationContract.Presenter(view) {
    /**
     * Written by setData and read by the next EDUApi call; this field and body keep only the most
     * recent request.
     */
    private var header = HashMap<String, Any>()
    private var body = ""
    /**
     * Start index of the key: the key is every character of the encrypted path from index 16 on,
     * lower-cased. substring throws if the encrypted path is shorter than 16.
     */
    private val interceptPosition = 16

    override fun withdrawalApplication(bean: WithdrawalApplicationReq) {

        setData(bean)
        EDUApi.INSTANCE.withdrawalApplication(
                header, body,
                object : EDUApi.EDUNetCallback<EDUResponse<WithdrawalApplicationResp>?> {
                    override fun onSuccess(bean: EDUResponse<WithdrawalApplicationResp>?) {
                        mView?.withdrawalApplicationSuccess(bean)
                    }

                    override fun onFailed(throwable: EDUNetThrowable) {
                        // The message may be null; the activity then shows no toast.
                        mView?.withdrawalApplicationError(throwable.message)
                    }
                }
        )
    }

    override fun updateUserWithdrawStatus(bean: UpdateUserWithdrawStatusReq) {
        setData(bean)
        EDUApi.INSTANCE.updateUserWithdrawStatus(
                header, body,
                object : EDUApi.EDUNetCallback<EDUResponse<UpdateUserWithdrawStatusResp>?> {
                    override fun onSuccess(bean: EDUResponse<UpdateUserWithdrawStatusResp>?) {
                        mView?.updateUserWithdrawStatusSuccess(bean)
                    }

                    override fun onFailed(throwable: EDUNetThrowable) {
                        mView?.updateUserWithdrawStatusError(throwable.message)
                    }
                }
        )
    }

    /**
     * originMap and bodyOriginMap get the same entries, with one shared timestamp and randNum, so
     * the sign in the header matches the body that is sent. Null bean fields are stored as null
     * values.
     */
    private fun setData(bean: WithdrawalApplicationReq?) {
        val appSecret = SPManager.getAppSecret()

        val timestamp = AESUtil.generateTimeStamp()
        val randNum = AESUtil.generateRandNum()

        val originMap = HashMap<String, Any?>().apply {
            put("appId", SPManager.getAppKey())
            put("timestamp", timestamp)
            put("randNum", randNum)
            put("userId", bean?.userId)
            put("amount", bean?.amount)
            put("realname", bean?.realname)
            put("requestUser", bean?.requestUser)

        }

        val bodyOriginMap = HashMap<String, Any?>().apply {
            put("appId", SPManager.getAppKey())
            put("timestamp", timestamp)
            put("randNum", randNum)
            put("userId", bean?.userId)
            put("amount", bean?.amount)
            put("realname", bean?.realname)
            put("requestUser", bean?.requestUser)
        }

        // The sign comes from the parameter map and the app secret. It is then turned into an
        // upper-case MD5 hex string before it goes into the header.
        var sign = AESUtil.generateSign(originMap, appSecret)
        //对sign进行MD5加密,然后转大写字母
        sign = EncryptUtils.encryptMD5ToString(sign).toUpperCase()
        header = getHeader(sign)

        // 请求参数拼接
        body = AESUtil.generateBody(bodyOriginMap)

        // 加密url
        val apiUrl = AESUtil.encryptPath("/api/userWithdraw/save")
        // 截取加密url第16位之后的部分并转小写作为key
        val privateKey = apiUrl.substring(interceptPosition).toLowerCase()

        // Replaces the plain body from generateBody with its ciphertext, so only the encrypted
        // form is sent. The key depends on the endpoint path.
        body = AESUtil.encrypt(body, privateKey, "1473892682912812")
    }

    /**
     * Follows the same steps as the other overload, but signs and encrypts the order, trade,
     * status and channel fields. It uses the updateUserWithdrawStatus path, so the derived key
     * differs.
     */
    private fun setData(bean: UpdateUserWithdrawStatusReq?) {
        val appSecret = SPManager.getAppSecret()

        val timestamp = AESUtil.generateTimeStamp()
        val randNum = AESUtil.generateRandNum()

        val originMap = HashMap<String, Any?>().apply {
            put("appId", SPManager.getAppKey())
            put("timestamp", timestamp)
            put("randNum", randNum)

            put("userId", bean?.userId)
            put("orderId", bean?.orderId)
            put("tradeId", bean?.tradeId)
            put("status", bean?.status)
            put("channel", bean?.channel)
            put("requestUser", bean?.requestUser)

        }

        val bodyOriginMap = HashMap<String, Any?>().apply {
            put("appId", SPManager.getAppKey())
            put("timestamp", timestamp)
            put("randNum", randNum)

            put("userId", bean?.userId)
            put("orderId", bean?.orderId)
            put("tradeId", bean?.tradeId)
            put("status", bean?.status)
            put("channel", bean?.channel)
            put("requestUser", bean?.requestUser)
        }

        var sign = AESUtil.generateSign(originMap, appSecret)
        //对sign进行MD5加密,然后转大写字母
        sign = EncryptUtils.encryptMD5ToString(sign).toUpperCase()
        header = getHeader(sign)

        // 请求参数拼接
        body = AESUtil.generateBody(bodyOriginMap)

        // 加密url
        val apiUrl = AESUtil.encryptPath("/api/userWithdraw/updateUserWithdrawStatus")
        // 截取加密url第16位之后的部分并转小写作为key
        val privateKey = apiUrl.substring(interceptPosition).toLowerCase()

        // The same fixed third argument is used here as in the other overload; only the body and
        // the path-derived key change.
        body = AESUtil.encrypt(body, privateKey, "1473892682912812")
    }

    /**
     * Header shared by both requests: JSON content type, the stored token and app key, and the
     * sign computed for this request's parameters.
     */
    protected fun getHeader(sign: String): HashMap<String, Any> = HashMap<String, Any>().apply {
        put("Content-Type", "application/json")
        put("token", SPManager.getAppToken())
        put("sign", sign)
        put("appKey", SPManager.getAppKey())
    }
}
