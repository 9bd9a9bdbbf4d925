/*
 * Loads one teacher's details from the API using a signed header and an encrypted body. Each call
 * first rebuilds the shared header and body fields in setData. It then passes them to EDUApi and
 * routes success or failure back to the view.
 */
package com.elletra.edu.ui.teacher_details

import com.blankj.utilcode.util.EncryptUtils
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.TeacherDetailsDataResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.SPManager

class TeacherDetailsPresenter(val view: TeacherDetailsContract.View) : TeacherDetailsContract.Presenter(view) {

    /**
     * Both fields are overwritten on every request, so the API call must come after setData, which
     * fills them.
     */
    private var header: HashMap<String, Any> = hashMapOf()
    private var body = ""
    private val interceptPosition = 16

    override fun getTeacherDetailTeacherId(teacherId: Int) {
        setData(teacherId)
        EDUApi.INSTANCE.getTeacherDetailTeacherId(header, body, object : EDUApi.EDUNetCallback<EDUResponse<TeacherDetailsDataResp>?> {
            override fun onSuccess(bean: EDUResponse<TeacherDetailsDataResp>?) {
                mView?.getTeacherDetailTeacherIdSueecss(bean)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getTeacherDetailTeacherIdError(throwable.message)
            }
        })
    }


    private fun setData(teacherId: Int) {
        // The sign and the body are built from the same app id, timestamp, random number and
        // teacher id, so both describe a single request.
        val appSecret = SPManager.getAppSecret()
        val timestamp = AESUtil.generateTimeStamp()
        val randNum = AESUtil.generateRandNum()
        // sign原始数据
        val signData = hashMapOf<String, Any>("appId" to SPManager.getAppKey(), "timestamp" to timestamp, "randNum" to randNum
                , "teacherId" to teacherId)
        // body原始数据
        val bodyData = hashMapOf<String, Any>("appId" to SPManager.getAppKey(), "timestamp" to timestamp, "randNum" to randNum
                , "teacherId" to teacherId)
        // header sign
        val encryptMD5ToString = EncryptUtils.encryptMD5ToString(AESUtil.generateSign(signData, appSecret))
        // The sign is the upper-case MD5 hex of the generated sign string.
        val sign = encryptMD5ToString.toUpperCase()
        header = getHeader(sign)

        // body
        val generateBody = AESUtil.generateBody(bodyData)
        val encryptPath = AESUtil.encryptPath("/api/teacher/getTeacherDetailTeacherId")
        // The body key is the encrypted API path from index 16 onward, lower-cased. This substring
        // call throws if the encrypted path is shorter than 16 characters.
        val substring = encryptPath.substring(interceptPosition)
        val key = substring.toLowerCase()
        // The body is encrypted through AESUtil with the path-derived key and the fixed third
        // string argument.
        body = AESUtil.encrypt(generateBody, key, "1473892682912812")
    }

    protected fun getHeader(sign: String): HashMap<String, Any> {
        return hashMapOf("Content-Type" to "application/json", "token" to SPManager.getAppToken(), "sign" to sign, "appKey" to SPManager.getAppKey())
    }
}
