package com.elletra.edu.http

import com.elletra.edu.NetConfig
import com.elletra.edu.model.bean.EventBusEvent
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The base URL comes from the "edu.api.domain" setting, defaulting to NetConfig.API_DOMAIN.
 */
class RetrofitApi private constructor() {

    companion object {
        const val API_DOMAIN_PROPERTY = "edu.api.domain"

        @JvmStatic
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RetrofitApi()
        }
    }

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(Interceptor { chain ->
                val response = chain.proceed(chain.request())
                // 401 is the backend's answer to a refused token: ask the user to log in again.
                if (response.code() == 401) {
                    EventBusEvent.sendEventBus(EventBusEvent.RELOGIN)
                }
                response
            })
            .build()
    }

    // Scalars first, so a String @Body goes out as the raw encrypted text.
    fun getRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty(API_DOMAIN_PROPERTY, NetConfig.API_DOMAIN).trimEnd('/') + "/")
        .client(client)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
}
