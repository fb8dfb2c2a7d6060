/*
 * Turns the host app's payment configuration into a Samsung Pay request body; the two setters
 * chain and `build()` folds their values in.
 */
package com.payment.paymentsdk.samsungpay.model

import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.integrationmodels.customerDetails
import com.payment.paymentsdk.integrationmodels.requestBody
import com.payment.paymentsdk.sharedclasses.model.request.PtDeviceInfo

/** Builds a payment with the token the Samsung Pay wallet gave for the payer's card. */
class TransactionRequestBuilder(private val config: PaymentSdkConfigurationDetails) {
    private var token: String? = null
    private var requestInfo: PtDeviceInfo? = null

    fun withSamsungPayToken(value: String?) = apply { token = value }
    fun withRequestInfo(value: PtDeviceInfo?) = apply { requestInfo = value }

    /**
     * Customer details come from the billing details with the configuration's customer IP, or are
     * null without billing details; `copy` then overwrites `device_info` and `samsung_pay_token`,
     * so an unset setter sends null.
     */
    fun build() = config.requestBody(config.billingDetails?.customerDetails(config.customerIp))
        .copy(userDefined = requestInfo, samsungPayToken = token)
}
