/*
 * Fetches the balance for a user through EDUApi and passes the result or the error message to the
 * view. Each call first rebuilds the signed header and encrypted body held in shared fields, then
 * sends them, so setData must run before the request.
 */
package com.elletra.edu.ui.balance

import com.blankj.utilcode.util.EncryptUtils
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.BalanceResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.SPManager

class BalancePresenter(val view: BalanceContract.View) : BalanceContract.Presenter(view) {

    private var header = hashMapOf<String, Any>()
    /**
     * Replaced on each getBalance call by setData.
     */
    private var body = ""
    // start index of the encrypted path used as the body key
    private val interceptPosition = 16

    override fun getBalance(userId: Int) {
        setData(userId)
        EDUApi.INSTANCE.getBalance(header, body, object :EDUApi.EDUNetCallback<EDUResponse<BalanceResp>>{
            override fun onSuccess(bean: EDUResponse<BalanceResp>?) {
                mView?.getBalanceSueecss(bean)
            }
            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getBalanceError(throwable.message)
            }
        })
    }

    private fun setData(userId: Int) {
        val appSecret = SPManager.getAppSecret()
        val timeStamp = AESUtil.generateTimeStamp()
        // The timestamp and random number are generated once and used in both the signature and
        // the body, so the two agree.
        val randNum = AESUtil.generateRandNum()

        // params feeds the signature and requestBody the encrypted payload; both hold the same
        // four entries.
        val  params = hashMapOf<String, Any>(
            "appId" to SPManager.getAppKey(),
            "timestamp" to timeStamp,
            "randNum" to randNum,
            "userId" to userId
        )
        val requestBody = hashMapOf<String, Any>(
            "appId" to SPManager.getAppKey(),
            "timestamp" to timeStamp,
            "randNum" to randNum,
            "userId" to userId
        )
        // The sign string is MD5-hashed and uppercased, then sent as the "sign" header.
        val token = EncryptUtils.encryptMD5ToString(
            AESUtil.generateSign(params, appSecret)).toUpperCase()
        header = getHeader(token)
        // The body is encrypted with a key cut from the encrypted request path, taken from index
        // interceptPosition onward and lowercased.
        body = AESUtil.encrypt(AESUtil.generateBody(requestBody),
            AESUtil.encryptPath("/api/user/myBalance").substring(interceptPosition).toLowerCase(),
            "1473892682912812")
    }

    /**
     * The signature goes under "sign", next to the stored app token and app key.
     */
    protected fun getHeader(sign: String) : HashMap<String, Any> {
        return hashMapOf(
            "Content-Type" to "application/json",
            "token" to SPManager.getAppToken(),
            "sign" to sign,
            "appKey" to SPManager.getAppKey()
        )
    }
}
