/*
 * Fetches order lists for the fragment by signing and encrypting each request, then relays the
 * network result to the view. Each public call first runs setData, which rebuilds the header and
 * body fields, and only then passes them to EDUApi. The callback forwards success, or the
 * throwable's message, to mView. Because header and body are overwritten per call, they hold the
 * values of the most recent request.
 */
package com.elletra.edu.ui.order.list

import com.blankj.utilcode.util.EncryptUtils
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.OrderListDataResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.SPManager

class OrderListPresenter(val view: OrderContract.View) : OrderContract.Presenter(view) {


    /**
     * Both fields are rewritten by setData immediately before each EDUApi call reads them.
     */
    private var header = HashMap<String, Any>()
    private var body = ""
    /**
     * Number of leading characters dropped from the encrypted path before the rest becomes the
     * body key.
     */
    private val interceptPosition = 16


    /**
     * Passing classId 0 makes setData pick the plain list path.
     */
    override fun getOrderList(orderType: Int) {
        setData(0,orderType)
        EDUApi.INSTANCE.getOrderList(header, body, object : EDUApi.EDUNetCallback<EDUResponse<List<OrderListDataResp>>>{
            override fun onSuccess(bean: EDUResponse<List<OrderListDataResp>>?) {
                mView?.getOrderListSueecss(bean)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getOrderListError(throwable.message)
            }
        })
    }

    override fun getListByClassId(classId: Int, orderType: Int) {
        setData(classId,orderType)
        EDUApi.INSTANCE.getListByClassId(header, body, object : EDUApi.EDUNetCallback<EDUResponse<List<OrderListDataResp>>>{
            override fun onSuccess(bean: EDUResponse<List<OrderListDataResp>>?) {
                mView?.getOrderListSueecss(bean)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getOrderListError(throwable.message)
            }
        })
    }

    /**
     * The sign map and the body map hold the same six entries, sharing one timestamp and random
     * number, so the signature covers exactly the fields that are sent. The sign is the uppercase
     * MD5 hex of generateSign over map with the app secret.
     */
    private fun setData(classId: Int,orderType: Int) {
        val appScret = SPManager.getAppSecret()
        val timeStamp = AESUtil.generateTimeStamp()
        val randNum = AESUtil.generateRandNum()
        val map = hashMapOf<String, Any>("appId" to SPManager.getAppKey(),
                "timestamp" to timeStamp, "randNum" to randNum, "userId" to SPManager.getUserId(),
                "orderType" to orderType,"classId" to classId)
        val body = hashMapOf<String, Any>("appId" to SPManager.getAppKey(),
                "timestamp" to timeStamp, "randNum" to randNum, "userId" to SPManager.getUserId(),
                "orderType" to orderType,"classId" to classId)

        val sign = EncryptUtils.encryptMD5ToString(AESUtil.generateSign(map, appScret)).toUpperCase()
        header = getHeader(sign)
        val bodyStr = AESUtil.generateBody(body)
        // The body key is the lowercased tail of the encrypted request path
        val encryptedPath = AESUtil.encryptPath(if (classId == 0) "/api/classOrder/list" else "/api/classOrder/getListByClassId")
        // substring throws if the encrypted path is shorter than 16 characters.
        val subString = encryptedPath.substring(interceptPosition)
        val subStringLower = subString.toLowerCase()
        this.body = AESUtil.encrypt(bodyStr, subStringLower, "1473892682912812")
    }

    /**
     * Builds the JSON request header, carrying the stored token and app key along with the
     * computed sign.
     */
    protected fun getHeader( sign:String):HashMap<String, Any> {
        return hashMapOf<String, Any>("Content-Type" to  "application/json",
                "token" to SPManager.getAppToken(), "sign" to sign, "appKey" to SPManager.getAppKey());
    }



}
