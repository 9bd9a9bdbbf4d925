/*
 * Turns any throwable from a network call into an EDUNetThrowable whose error code is always -1,
 * choosing the message by checking in order for connection failures, null pointers, a message
 * containing "429", and finally the throwable's own message or a generic fallback.
 */
package com.elletra.edu.model.remote

import android.text.TextUtils

import java.net.ConnectException
import java.net.SocketException
import java.net.UnknownHostException

/**
 * 统一的异常处理类
 */
class EDUNetThrowable(val errorCode: Int, errorMsg: String) : Throwable(errorMsg) {
    companion object {
        /**
         * A null argument fails every type check and has no message, so it ends in the generic
         * fallback text.
         */
        fun convertEDUNetThrowable(t: Throwable?): EDUNetThrowable {
            if (t is SocketException || t is ConnectException || t is UnknownHostException) {
                return EDUNetThrowable(-1, "无法连接服务器,请检查网络")
            } else if (t is NullPointerException) {
                return EDUNetThrowable(-1, "返回内容为空")
            }else if (t?.message != null && t!!.message!!.contains("429")) {
                // Any message containing "429" anywhere in its text produces an empty message
                // here.
                return EDUNetThrowable(-1, "")
            } else {
                return EDUNetThrowable(
                    -1, if (TextUtils.isEmpty(t?.message)) {
                        "请求数据异常"
                    } else {
                        t!!.message!!
                    }
                )
            }
        }
    }
}
