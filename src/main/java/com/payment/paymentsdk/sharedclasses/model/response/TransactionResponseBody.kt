/*
 * Holds the gateway's JSON answer as Gson maps it and turns it into the details handed to the host
 * app; every field is nullable, so an absent key is left null.
 */
package com.payment.paymentsdk.sharedclasses.model.response

import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionDetails
import com.google.gson.annotations.SerializedName

/** The gateway's answer to a payment or a query; [redirectUrl] is set while the payer must act. */
data class TransactionResponseBody(
    @SerializedName("tran_ref") val tranRef: String?,
    @SerializedName("cart_id") val cartId: String? = null,
    @SerializedName("cart_amount") val cartAmount: String? = null,
    @SerializedName("cart_currency") val cartCurrency: String? = null,
    @SerializedName("payment_result") val paymentResult: PaymentResult? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("redirect_url") val redirectUrl: String? = null,
    @SerializedName("return") val returnX: String? = null,
)

/**
 * The block nested under "payment_result"; its three strings are copied unchanged into the
 * caller's details.
 */
data class PaymentResult(
    @SerializedName("response_status") val responseStatus: String?,
    @SerializedName("response_code") val responseCode: String?,
    @SerializedName("response_message") val responseMessage: String?,
)

/**
 * Maps field for field in constructor order; without `payment_result`, status, code and message
 * all become null.
 */
fun TransactionResponseBody.toPaymentSdkTransactionDetails() = PaymentSdkTransactionDetails(
    tranRef, cartId, cartAmount, cartCurrency,
    paymentResult?.responseStatus, paymentResult?.responseCode, paymentResult?.responseMessage, token,
)
