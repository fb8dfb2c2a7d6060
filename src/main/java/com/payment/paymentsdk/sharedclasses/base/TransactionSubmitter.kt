package com.payment.paymentsdk.sharedclasses.base

import com.payment.paymentsdk.helper.extensions.toPlainMap
import com.payment.paymentsdk.helper.retrofit.bodyToString
import com.payment.paymentsdk.sharedclasses.di.ServiceLocator
import com.payment.paymentsdk.sharedclasses.model.Outcome
import com.payment.paymentsdk.sharedclasses.model.request.TransactionRequestBody
import com.payment.paymentsdk.sharedclasses.model.response.ErrorResponseBody
import com.payment.paymentsdk.sharedclasses.remote.TransactionApi
import com.payment.paymentsdk.sharedclasses.utils.EncryptedRequestBodyFactory
import json.JsonParser
import retrofit2.HttpException
import java.io.IOException

internal abstract class TransactionSubmitter
    (
    private val encryptor: EncryptedRequestBodyFactory,
) {

    // Resolved once when the submitter is constructed, so the network module must be ready before
    // any subclass is created.
    private val transactionApi: TransactionApi =
    ServiceLocator.getNetworkModule().getTransactionApi() as TransactionApi


    /**
     * Submits a payment transaction to the backend.
     *
     * @param body The transaction request body containing payment details.
     * @return An [Outcome] representing the result of the transaction submission:
     * - [Outcome.Value] if the transaction was immediately successful.
     * - [Outcome.Success] if redirection is required.
     * - [Outcome.Failure] if the server returned an error response.
     * - [Outcome.Pending] if a network issue occurred.
     * - [Outcome.Idle] if an unknown or parsing error occurred.
     */
    open suspend fun submitTransaction(
        body: TransactionRequestBody
    ): Outcome {
        return try {
            // Map the request body to a plain map, encrypt it, and send it to the server
            val plainBody = body.toPlainMap()
            // Only the encrypted form of the request map is sent; the plain map never reaches the
            // API.
            val encryptedBody = encryptor.createEncryptedBody(plainBody)
            val response = transactionApi.createTransaction(encryptedBody)

            // If the server responded with a redirect URL, return a Success outcome
            // Otherwise, return a normal Value wrapped in Value
            if (response.redirectUrl == null) Outcome.Value(response) else Outcome.Success(response)

        } catch (e: HttpException) {
            // Handle HTTP error responses from the server
            val errorBody = e.bodyToString()
            // An error body that fails to parse, or parses to null, is reported as Idle instead of
            // Failure.
            try {
                val errorResponse = JsonParser().fromJson(ErrorResponseBody::class.java, errorBody)
                // The non-null assertion turns a null parse result into an exception caught just
                // below.
                Outcome.Failure(errorResponse!!)
            } catch (parseError: Exception) {
                println("payment_sdk_Logs : ${parseError.message}")
                Outcome.Idle
            }

        } catch (e: IOException) {
            // Handle network-related errors (e.g., no internet connection)
            println("payment_sdk_Logs : ${e.message}")
            // IOException covers connectivity failures, which map to Pending so they can be told
            // apart from server rejections.
            Outcome.Pending

        } catch (e: Exception) {
            // Handle any other unexpected errors
            println("payment_sdk_Logs : ${e.message}")
            // This catch must stay after the HttpException and IOException handlers, since it
            // would otherwise swallow them; because it catches every Exception, coroutine
            // cancellation is also reported as Idle.
            Outcome.Idle

        }
    }
}
