/*
 * Fetches one order's details through EDUApi and hands the response or the failure message to the
 * attached view. Each request first runs setData, which rebuilds the header and body fields: it
 * signs the request parameters with the app secret and AES-encrypts the same parameters, keyed by
 * part of an encrypted API path. Those fields are shared state, overwritten on every call, so
 * getOrderDetails must always call setData before sending.
 */
package com.elletra.edu.ui.order.details

import com.blankj.utilcode.util.EncryptUtils
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.OrderDetailsDataResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.SPManager

class OrderDetailsPresenter(val view: OrderDetailsContract.View) : OrderDetailsContract.Presenter(view)
{
    private var header: HashMap<String, Any> = HashMap()
    private var body = ""
    // start of the encrypted path that is used as the AES key
    private val interceptPosition = 16

    override fun getOrderDetails(orderId: Int)
    {
        // The request below reads the header and body fields, so they must be rebuilt for this
        // orderId first.
        setData(orderId)
        EDUApi.INSTANCE.getOrderDetails(header, body, object : EDUApi.EDUNetCallback<EDUResponse<OrderDetailsDataResp>?>
        {
            override fun onSuccess(bean: EDUResponse<OrderDetailsDataResp>?)
            {
                mView?.getOrderDetailsSueecss(bean)
            }

            override fun onFailed(throwable: EDUNetThrowable)
            {
                mView?.getOrderDetailsError(throwable.message)
            }
        })
    }

    private fun setData(orderId: Int)
    {
        var appSecret = SPManager.getAppSecret()

        val timeStamp = AESUtil.generateTimeStamp()
        val randNum = AESUtil.generateRandNum()
        val appKey = SPManager.getAppKey()

        // The four signing parameters; an identical map is built next and kept separate because
        // this one only feeds the signature.
        val signMap = hashMapOf<String, Any>(
                "appId" to appKey,
                "timestamp" to timeStamp,
                "randNum" to randNum,
                "id" to orderId
        )

        // The same four parameters; this map becomes the encrypted JSON body.
        val map = hashMapOf<String, Any>(
                "appId" to appKey,
                "timestamp" to timeStamp,
                "randNum" to randNum,
                "id" to orderId
        )

        val content = AESUtil.generateSign(signMap, appSecret)

        // The signature is the MD5 hex of the signing content, uppercased on the next line.
        var sign = EncryptUtils.encryptMD5ToString(content)
        sign = sign.toUpperCase()
        header = getHeader(sign)
        val bodyStr = AESUtil.generateBody(map)

        val encryptPath =
                AESUtil.encryptPath("/api/classOrder/view")
        // The key is the encrypted path from index 16 onward, lowercased; if encryptPath returned
        // 32 characters, the key would be its last 16. A path result shorter than 16 characters
        // would make substring throw.
        val key = encryptPath.substring(interceptPosition).toLowerCase()

        body = AESUtil.encrypt(bodyStr, key, "1473892682912812")
    }

    /**
     * Sends the token, signature and app key alongside a JSON content type.
     */
    protected fun getHeader(sign: String): HashMap<String, Any>
    {
        return hashMapOf(
                "Content-Type" to "application/json",
                "token" to SPManager.getAppToken(),
                "sign" to sign,
                "appKey" to SPManager.getAppKey()
        )
    }
}
