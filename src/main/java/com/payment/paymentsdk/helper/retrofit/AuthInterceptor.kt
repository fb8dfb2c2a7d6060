package com.payment.paymentsdk.helper.retrofit

import com.payment.paymentsdk.helper.PaymentHelper
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Adds a binary Content-Type and an Authorization header taken from PaymentHelper.instance to
 * every request passing through this interceptor.
 */
internal class AuthInterceptor: Interceptor {

    private fun addAuthHeader(requestBuilder: Request.Builder?) {
        requestBuilder?.addHeader(
            "Authorization",
            PaymentHelper.instance.getAuthorization()
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // Requests are immutable, so headers go onto a fresh builder; addHeader appends rather
        // than replaces, so existing values stay. The builder is local, so concurrent requests
        // each keep their own.
        val requestBuilder: Request.Builder? = original.newBuilder()
        requestBuilder?.addHeader("Content-Type", "application/octet-stream")
        addAuthHeader(requestBuilder)
        val request = requestBuilder?.build()
        return chain.proceed(request!!)
    }
}
