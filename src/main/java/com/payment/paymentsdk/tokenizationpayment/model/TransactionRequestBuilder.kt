/*
 * Collects device info and three udf values through chainable setters, then merges them with
 * values read from a configuration object into one transaction request body. The setters can be
 * called in any order before build, and build can be called more than once; each call makes a new
 * body from the builder's current state.
 */
package com.payment.paymentsdk.tokenizationpayment.model

import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.integrationmodels.toCardApproval
import com.payment.paymentsdk.integrationmodels.toCardDiscounts
import com.payment.paymentsdk.sharedclasses.model.request.PtDeviceInfo
import com.payment.paymentsdk.sharedclasses.model.request.TransactionRequestBody

import java.util.Locale

class TransactionRequestBuilder(
    private val configDetails: PaymentSdkConfigurationDetails
){

    /**
     * Sent as userDefined in the request body; stays null unless setDeviceInfo is called.
     */
    private var deviceInfo: PtDeviceInfo? = null
    private var udf1: String? = null
    private var udf2: String? = null
    private var udf3: String? = null

    fun setDeviceInfo(deviceInfo: PtDeviceInfo?): TransactionRequestBuilder {
        this.deviceInfo = deviceInfo
        return this
    }

    fun setUdf1(udf1: String?): TransactionRequestBuilder {
        this.udf1 = udf1
        return this
    }

    fun setUdf2(udf2: String?): TransactionRequestBuilder {
        this.udf2 = udf2
        return this
    }

    fun setUdf3(udf3: String?): TransactionRequestBuilder {
        this.udf3 = udf3
        return this
    }

    /**
     * Inside run the configuration object is the receiver, so amount, currency, cart, profile,
     * token, card discount and card approval values are read from configDetails; tranClass is
     * always "recurring".
     */
    fun build(): TransactionRequestBody = configDetails.run {
        TransactionRequestBody(
            callback,
            // the second constructor parameter has no default and is always left empty here
            null,
            amount = amount,
            currencyCode = currencyCode,
            cartDescription = cartDescription,
            cartId = cartId,
            locale = locale.toString(),
            tranType = transactionType,
            profileId = profileId,
            tranClass = "RECURRING".lowercase(Locale.ROOT),
            token = token,
            udf1 = udf1,
            udf2 = udf2,
            udf3 = udf3,
            userDefined = deviceInfo,
            cartDiscounts = cardDiscount?.map {
                // A null discount list stays null, and an empty list gives an empty list.
                it.toCardDiscounts()
            },
            cardApproval = cardApproval?.toCardApproval()
        )
    }
}
