package com.payment.paymentsdk.integrationmodels

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the caller gets back when a payment or a query fails. */
@Parcelize
data class PaymentSdkError(val code: Int?, val msg: String?, val trace: String?) : Parcelable

/** What the caller gets back for a finished transaction. */
@Parcelize
data class PaymentSdkTransactionDetails(
    val transactionReference: String?,
    val cartID: String?,
    val cartAmount: String?,
    val cartCurrency: String?,
    val responseStatus: String?,
    val responseCode: String?,
    val responseMessage: String?,
    val token: String?,
) : Parcelable

/** What the host app tells the SDK to look up one transaction. */
@Parcelize
data class PaymentSDKQueryConfiguration(
    val serverKey: String,
    val clientKey: String,
    val profileId: String,
    val transactionReference: String,
) : Parcelable
