/*
 * Builds a signed, encrypted coupon-list request and passes the result to the view. getCouponList
 * first calls setData, which refills the header and body fields, and only then sends them with
 * EDUApi. So the sent values are always those built for the current call. The sign header is made
 * from the same parameters the body carries, with one shared timestamp and random number.
 */
package com.elletra.edu.ui.main.mine.coupons

import com.blankj.utilcode.util.EncryptUtils
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.CouponsListDataResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.SPManager

/**
 * 优惠券列表
 */
class CouponsListPresenter(val view: CouponsListContract.View) : CouponsListContract.Presenter(view) {

    private var header = HashMap<String, Any>()//请求头
    private var body: String = ""//请求body体
    /**
     * The number of leading characters cut from the encrypted path; a shorter path makes substring
     * throw.
     */
    private val interceptPosition = 16

    override fun getCouponList(couponsType: Int) {
        setData(couponsType)
        EDUApi.INSTANCE.myCouponList(header,
            body,
            object : EDUApi.EDUNetCallback<EDUResponse<List<CouponsListDataResp>>> {
                override fun onSuccess(bean: EDUResponse<List<CouponsListDataResp>>?) {
                    // A null bean is passed on unchanged.
                    mView?.getCouponListSueecss(bean)
                }

                override fun onFailed(throwable: EDUNetThrowable) {
                    mView?.getCouponListError(throwable.message)
                }
            })
    }

    private fun setData(couponsType: Int) {

        val secrent = SPManager.getAppSecret()
        val stamp = AESUtil.generateTimeStamp()
        val randNum = AESUtil.generateRandNum()

        // Uses the same stamp and randNum as bodyData, so the sign covers exactly the values the
        // body carries.
        val signData = hashMapOf<String, Any>(
            "appId" to SPManager.getAppKey(),
            "timestamp" to stamp,
            "randNum" to randNum,
            "userId" to SPManager.getUserId(),
            "status" to couponsType
        )
        val bodyData = hashMapOf<String, Any>(
            "appId" to SPManager.getAppKey(),
            "timestamp" to stamp,
            "randNum" to randNum,
            "userId" to SPManager.getUserId(),
            "status" to couponsType
        )

        // The signature is built with the value from SPManager.getAppSecret. It is then MD5-hashed
        // to hex and uppercased before it goes into the sign header.
        val chars = EncryptUtils.encryptMD5ToString(AESUtil.generateSign(signData, secrent))
        val upperCase = chars.toUpperCase()

        header = getHeader(upperCase)

        var bodyStr = AESUtil.generateBody(bodyData)
        var path = AESUtil.encryptPath("/api/classOrder/myCouponList")
        // The cut, lowercased path goes to AESUtil.encrypt with the body string and a fixed
        // 16-character literal.
        path = path.substring(interceptPosition)
        path = path.toLowerCase()
        // 赋值body
        body = AESUtil.encrypt(bodyStr, path, "1473892682912812")

    }

    /**
     * desc: 获取请求头
     */
    protected fun getHeader(sign: String): HashMap<String, Any> {
        return hashMapOf<String, Any>(
            "Content-Type" to "application/json",
            "token" to SPManager.getAppToken(),
            "sign" to sign,
            "appKey" to SPManager.getAppKey()
        )
    }
}
