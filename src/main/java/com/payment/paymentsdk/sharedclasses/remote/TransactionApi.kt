/*
 * Retrofit turns these suspend functions into POST calls under the configured base URL, decoding
 * the JSON answer with Gson.
 */
package com.payment.paymentsdk.sharedclasses.remote

import com.payment.paymentsdk.sharedclasses.model.response.TransactionResponseBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** The gateway's endpoints; both take an encrypted JSON body. */
internal interface TransactionApi {
    @POST("payment/request")
    suspend fun createTransaction(@Body body: RequestBody?): TransactionResponseBody

    /**
     * Despite its name, this posts to the query endpoint.
     */
    @POST("payment/query")
    suspend fun postTransaction(@Body body: RequestBody?): TransactionResponseBody
}
