/*
 * Builds encrypted request bodies and fills request headers for network calls, and keeps a
 * presenter's view and its RxJava subscriptions. onBody puts the app key, a timestamp, a random
 * number and the caller's parameters (optionally the userId) into a sign map and a body map. It
 * signs with the app secret, MD5-hashes and upper-cases the sign into the header map, and encrypts
 * the body with a key cut from the encrypted path. Subscriptions collect in a CompositeDisposable
 * until detachView drops the view and disposes them.
 */
package com.elletra.edu.base

import android.util.Log
import com.blankj.utilcode.util.EncryptUtils
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.SPManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.HashMap

abstract class RxPresenter<T : BaseView>(view: T) : BasePresenter {

    companion object {
        /**
         * Same as the four-argument overload with isAddUserId set to true.
         */
        fun onBody(key: String, map: HashMap<String, Any>? = null, headerMap: HashMap<String, Any>? = null): String {
            return onBody(key, map, headerMap, true)
        }

        fun onBody(key: String, map: HashMap<String, Any>? = null, headerMap: HashMap<String, Any>? = null, isAddUserId: Boolean): String {
            val time = AESUtil.generateTimeStamp()
            val rand = AESUtil.generateRandNum()
            // The userId is written into the caller's own map. This is skipped when the map is
            // null or the stored id is not positive.
            if (isAddUserId && map != null && SPManager.getUserId() > 0)
                map["userId"] = SPManager.getUserId()
            // The sign map and the body map start with the same base keys. A caller key with the
            // same name, such as "timestamp", overwrites the generated value in both.
            val signParams = hashMapOf<String, Any>("appId" to SPManager.getAppKey(), "timestamp" to time, "randNum" to rand)
            val bodyParams = hashMapOf<String, Any>("appId" to SPManager.getAppKey(), "timestamp" to time, "randNum" to rand)
            map?.entries?.forEach { signParams[it.key] = it.value }
            map?.entries?.forEach { bodyParams[it.key] = it.value }
            val sign = AESUtil.generateSign(signParams, SPManager.getAppSecret())
            Log.d("getMessageInfo sign", "$key  $sign")
            val aSign = EncryptUtils.encryptMD5ToString(sign).toUpperCase()
            Log.d("upper sign", "$key  $aSign")
            // The sign only reaches the request through headerMap. If headerMap is null, no
            // headers are set.
            getHeader(aSign, headerMap)
            val body = AESUtil.generateBody(bodyParams)
            Log.d("getMessageInfo body", "$key $body")
            val path = AESUtil.encryptPath(key)
            // The key is everything after the first 16 characters of the encrypted path, in lower
            // case. A shorter path throws StringIndexOutOfBoundsException.
            val secretKey = path.substring(16).toLowerCase()
            return AESUtil.encrypt(body, secretKey, "1473892682912812")
        }

        protected fun getHeader(sign: String, headerMap: HashMap<String, Any>? = null) {
            headerMap?.put("Content-Type", "application/json")
            headerMap?.put("token", SPManager.getAppToken())
            headerMap?.put("sign", sign)
            headerMap?.put("appKey", SPManager.getAppKey())
        }

    }

    var mView: T? = view
        protected set

    var mDisposable: CompositeDisposable? = null

    fun addDisposable(subscription: Disposable) {
        // The CompositeDisposable is created on the first add.
        mDisposable = when (mDisposable) {
            null -> CompositeDisposable()
            else -> mDisposable
        }
        mDisposable?.add(subscription)
    }

    private fun unSubscribe() {
        // mDisposable is not reset to null. In RxJava, anything added to a disposed
        // CompositeDisposable is disposed at once, so addDisposable after detachView cancels the
        // new subscription immediately.
        mDisposable?.dispose()
    }

    override fun detachView() {
        mView = null
        unSubscribe()
    }
}
