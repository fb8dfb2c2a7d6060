package com.payment.paymentsdk.sharedclasses.model.response

import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionDetails
import com.google.gson.annotations.SerializedName as b_2

/** The gateway's answer to a payment or a query; [redirectUrl] is set while the payer must act. */
data class TransactionResponseBody(
    @b_2("tran_ref") val tranRef: String?,
    @b_2("cart_id") val cartId: String? = null,
    @b_2("cart_amount") val cartAmount: String? = null,
    @b_2("cart_currency") val cartCurrency: String? = null,
    @b_2("payment_result") val paymentResult: PaymentResult? = null,
    @b_2("token") val token: String? = null,
    @b_2("redirect_url") val redirectUrl: String? = null,
    @b_2("return") val returnX: String? = null,
)

data class PaymentResult(
    @b_2("response_status") val responseStatus: String?,
    @b_2("response_code") val responseCode: String?,
    @b_2("response_message") val responseMessage: String?,
)

fun TransactionResponseBody.toPaymentSdkTransactionDetails() = PaymentSdkTransactionDetails(
    tranRef, cartId, cartAmount, cartCurrency,
    paymentResult?.responseStatus, paymentResult?.responseCode, paymentResult?.responseMessage, token,
)
