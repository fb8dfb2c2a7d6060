package com.payment.paymentsdk.sharedclasses.di

import com.payment.paymentsdk.helper.retrofit.AuthInterceptor
import com.payment.paymentsdk.sharedclasses.remote.TransactionApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the SDK's network parts against the gateway at [baseUrl]. */
internal object ServiceLocator {
    /** The gateway's base URL, ending in "/": a setting of the host app, which the SDK needs before a request. */
    @JvmStatic
    var baseUrl: String? = null

    /**
     * Each call builds a new client. checkNotNull throws IllegalStateException when baseUrl is
     * unset, and Retrofit rejects a base URL that does not end in "/".
     */
    fun retrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(checkNotNull(baseUrl) { "ServiceLocator.baseUrl is not set" })
        .client(OkHttpClient.Builder().addInterceptor(AuthInterceptor()).build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun getNetworkModule() = NetworkModule(retrofit())

    class NetworkModule(private val retrofit: Retrofit) {
        // Typed as Any, so callers must cast the result to TransactionApi.
        fun getTransactionApi(): Any = retrofit.create(TransactionApi::class.java)
    }
}
