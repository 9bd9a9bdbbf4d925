package com.elletra.edu.utils

import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.lang.reflect.Type

/**
 *    desc   : 谷歌解析封装
 */
object GsonUtils {

    const val TAG = "GsonUtils"
    /**
     * One shared Gson instance is built with default settings.
     */
    val gson: Gson

    init {
        val builder = GsonBuilder()

        gson = builder.create()
    }

    /**
     * bean 转为 json
     *
     * @param src
     * @return
     */
    fun toJson(src: Any?): String {
        // A null source gives "" rather than "null".
        if (src == null) {
            return ""
        }
        return gson.toJson(src)
    }

    /**
     * json解析成 bean
     *
     * @param json  (String)  字符串
     * @param <T>   需要解析成的抽象类 也可能是 2 级 3 级的或者泛性也可能是内部类
     * @return
     */
    private inline fun <reified T> fromJson(json: String): T? {
        var result: Any? = null
        if (TextUtils.isEmpty(json)) {
            return null
        }
        try {
            // T::class.java loses generic arguments, so generic types need the Type overload.
            // Empty input or a parse error gives null.
            result = gson.fromJson(json, T::class.java)
        } catch (e: Exception) {
            Log.e(TAG, e.message)
        }

        return result as T?
    }

    /**
     * 2.0 参数 解析成帶泛陛的class  拼好的type即可
     * Type  =TypeToken<ListDto<ProductDetailsJSON>
     */
    fun <T> fromJson(json: String?, type: Type): T? {
        var result: Any? = null
        try {
            // Any parse failure is swallowed and gives null. The cast to T is unchecked.
            result = gson.fromJson(json, type)
        } catch (e: Exception) {
        }

        return result as T?
    }


}
