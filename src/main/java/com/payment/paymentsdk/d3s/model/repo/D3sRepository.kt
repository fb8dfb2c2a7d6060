/*
 * Queries a transaction by sending its id and merchant reference as an encrypted JSON body. Every
 * Exception is folded into a ResponseWrapper value. Success carries the raw reply, HTTP errors are
 * parsed into an error body when possible, and other failures map to fixed error objects.
 */
package com.payment.paymentsdk.d3s.model.repo

import retrofit2.HttpException
import retrofit2.create
import android.util.Log
import com.payment.paymentsdk.d3s.model.responsewrappers.ResponseWrapper
import com.payment.paymentsdk.helper.extensions.toJson
import com.payment.paymentsdk.helper.retrofit.bodyToString
import com.payment.paymentsdk.sharedclasses.di.ServiceLocator
import com.payment.paymentsdk.sharedclasses.model.request.QueryTransactionRequestBody
import com.payment.paymentsdk.sharedclasses.model.response.ErrorResponseBody
import com.payment.paymentsdk.sharedclasses.remote.TransactionApi
import com.payment.paymentsdk.sharedclasses.utils.EncryptedRequestBodyFactory
import java.io.IOException
import json.JsonParser

internal class D3sRepository(private val encryptor: EncryptedRequestBodyFactory) {
    /**
     * Created once per repository from the Retrofit instance that ServiceLocator returns.
     */
    private val remoteService = ServiceLocator.retrofit().create() as TransactionApi

    suspend fun queryTransaction(merchantReferenceID: String, transactionId: String): ResponseWrapper {
        return try {
            val request = QueryTransactionRequestBody(transactionId, merchantReferenceID)
            val body = encryptor.createEncryptedBody(request.toJson())

            val data = remoteService.postTransaction(body)

            ResponseWrapper.Success(data)

        } catch (e: HttpException) {
            val body = e.bodyToString()

            // A null parse result trips the !! and, like a malformed body, ends as UnknownError.
            try {
                ResponseWrapper.ErrorResponse(
                    JsonParser().fromJson(
                        ErrorResponseBody::class.java,
                        body
                    )!!
                )
            } catch (_: Exception) {
                ResponseWrapper.UnknownError
            }
        } catch (e: IOException) {
            ResponseWrapper.IoError
        } catch (e:Exception){
            Log.e("TAG", e.message ?:"")
            ResponseWrapper.UnknownError
        }
    }
}
