/*
 * Assembles a TransactionRequestBody from a fixed configuration plus two optional values set
 * through chained setters. Callers set the method names and device info, then call build, which
 * copies the amount, cart, customer, shipping, discount and approval fields from the
 * configuration.
 */
package com.payment.paymentsdk.apms.model

import com.payment.paymentsdk.integrationmodels.PaymentSdkApms
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.integrationmodels.customerDetails
import com.payment.paymentsdk.integrationmodels.getName
import com.payment.paymentsdk.integrationmodels.toCardApproval
import com.payment.paymentsdk.integrationmodels.toCardDiscounts
import com.payment.paymentsdk.integrationmodels.toShippingDetails
import com.payment.paymentsdk.sharedclasses.model.request.PtDeviceInfo
import com.payment.paymentsdk.sharedclasses.model.request.TransactionRequestBody

class ApmsRequestBuilder(private val ptConfigData: PaymentSdkConfigurationDetails) {

    /**
     * Starts as an empty list, but setApmNames with null replaces it with null, so build may pass
     * either one.
     */
    private var apmNames: List<String>? = emptyList()
    /**
     * Sent as the userDefined field and stays null unless setDeviceInfo is called before build.
     */
    private var deviceInfo: PtDeviceInfo? = null

    fun setApmNames(list: List<PaymentSdkApms>?): ApmsRequestBuilder {
        this.apmNames = list?.map { it.getName() }
        return this
    }

    fun setDeviceInfo(deviceInfo: PtDeviceInfo?): ApmsRequestBuilder {
        this.deviceInfo = deviceInfo
        return this
    }

    /**
     * Reads the configuration afresh on each call, so repeated calls give separate bodies that
     * reflect any setter changes made between them. Optional nested parts of the configuration map
     * to null when they are absent.
     */
    fun build(): TransactionRequestBody {
        return TransactionRequestBody(
            callback = ptConfigData.callback,
            null,
            apmNames = apmNames,
            amount = ptConfigData.amount,
            currencyCode = ptConfigData.currencyCode,
            cartDescription = ptConfigData.cartDescription,
            cartId = ptConfigData.cartId,
            customerDetails = ptConfigData.billingDetails?.customerDetails(customerIpAddr = "255.255.255.255"),
            locale = ptConfigData.locale.toString(),
            profileId = ptConfigData.profileId,
            shippingDetails = ptConfigData.shippingDetails?.toShippingDetails(),
            tranClass = ptConfigData.transactionClass,
            tranType = ptConfigData.transactionType,
            userDefined = deviceInfo,
            cartDiscounts = ptConfigData.cardDiscount?.map { it.toCardDiscounts() },
            cardApproval = ptConfigData.cardApproval?.toCardApproval()
        )
    }

}
