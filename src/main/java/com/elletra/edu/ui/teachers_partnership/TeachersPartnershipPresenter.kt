/*
 * Builds a signed and encrypted request for the teacher partnership endpoint and passes the result
 * to the view. getData first calls setData, which fills the header and body fields, and then hands
 * both to EDUApi. Both callbacks forward to mView through a safe call, so they do nothing when no
 * view is attached. A new timestamp and random number are made on every call, so the header and
 * body are rebuilt for each request.
 */
package com.elletra.edu.ui.teachers_partnership

import com.blankj.utilcode.util.EncryptUtils
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.TeachersPartnershipResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.SPManager

class TeachersPartnershipPresenter(val view: TeachersPartnershipContract.View) : TeachersPartnershipContract.Presenter(view) {

    /**
     * Both fields are replaced by setData on every getData call and must be filled before the API
     * call.
     */
    private var header: HashMap<String, Any> = hashMapOf()
    private var body: String = ""
    private val interceptPosition = 16

    override fun getData() {
        setData()
        EDUApi.INSTANCE.getTeacherPartnership(header, body, object : EDUApi.EDUNetCallback<EDUResponse<TeachersPartnershipResp>> {
            override fun onSuccess(bean: EDUResponse<TeachersPartnershipResp>?) {
                mView?.getDataSueecss(bean)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getDataError(throwable.message)
            }
        })
    }

    private fun setData() {
        val appKey = SPManager.getAppKey()
        val appSecret = SPManager.getAppSecret()
        val timeStamp = AESUtil.generateTimeStamp()
        val randNum = AESUtil.generateRandNum()

        // The sign map and the body map hold the same three values, so the signature covers
        // exactly the fields that are sent.
        val signMap = hashMapOf<String, Any>(
                "appId" to SPManager.getAppKey(),
                "timestamp" to timeStamp,
                "randNum" to randNum)

        val bodyMap = hashMapOf<String, Any>(
                "appId" to appKey,
                "timestamp" to timeStamp,
                "randNum" to randNum)
        // The sign is the upper-case MD5 hex of the string that AESUtil.generateSign builds from
        // the map and the app secret.
        val sign = EncryptUtils.encryptMD5ToString(AESUtil.generateSign(signMap, appSecret)).toUpperCase()
        header = getHeader(sign)
        val bodyStr = AESUtil.generateBody(bodyMap)
        // 加密后的 path 从 interceptPosition 处截取并转小写，作为 body 的加密密钥
        val path = AESUtil.encryptPath("/api/teacherPartnership/view")
        // substring throws if the encrypted path is shorter than interceptPosition characters.
        val keyReal = path.substring(interceptPosition).toLowerCase()
        body = AESUtil.encrypt(bodyStr, keyReal, "1473892682912812")

    }

    /**
     * Every request carries the stored token and app key along with the sign for that request.
     */
    protected fun getHeader(sign: String): HashMap<String, Any> {
        return hashMapOf(
                "Content-Type" to "application/json",
                "token" to SPManager.getAppToken(),
                "sign" to sign,
                "appKey" to SPManager.getAppKey())
    }

}
