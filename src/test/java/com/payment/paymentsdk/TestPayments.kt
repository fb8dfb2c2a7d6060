package com.payment.paymentsdk

import com.payment.paymentsdk.helper.PaymentHelper
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.sharedclasses.di.ServiceLocator
import gateway.Gateway

/** The merchant the tests pay for, and a gateway stand-in that knows it, set up as the host app would. */
object TestPayments {
    const val SERVER_KEY = "SRV-TEST-42"
    const val CLIENT_KEY = "CLIENTKEY0123456"

    val config = PaymentSdkConfigurationDetails(
        profileId = "42", serverKey = SERVER_KEY, clientKey = CLIENT_KEY, cartId = "cart-1",
        cartDescription = "Books", currencyCode = "EGP", amount = 100.0, merchantCountry = "EG",
    )

    fun startGateway(): Gateway = Gateway(mapOf(SERVER_KEY to CLIENT_KEY)).also {
        ServiceLocator.baseUrl = it.baseUrl
        PaymentHelper.instance.serverKey = SERVER_KEY
        PaymentHelper.instance.clientKey = CLIENT_KEY
    }
}
