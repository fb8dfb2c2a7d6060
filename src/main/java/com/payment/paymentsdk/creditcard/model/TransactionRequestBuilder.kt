/*
 * Collects the card form's fields through chained setters that each return the builder. build()
 * combines them with the configuration into a TransactionRequestBody. Fields that are never set
 * are sent as empty strings or false.
 */
package com.payment.paymentsdk.creditcard.model

import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.integrationmodels.customerDetails
import com.payment.paymentsdk.integrationmodels.requestBody
import com.payment.paymentsdk.sharedclasses.base.BaseBillingShippingDetails
import com.payment.paymentsdk.sharedclasses.model.request.CardDetails
import com.payment.paymentsdk.sharedclasses.model.request.TransactionRequestBody

/** Builds a card payment from the configuration and what the payer typed into the card form. */
class TransactionRequestBuilder(private val config: PaymentSdkConfigurationDetails) {
    private var cardNumber = ""
    private var cvv = ""
    private var expMonth = ""
    private var expYear = ""
    private var holderName = ""
    private var threeDs = false
    private var billing: BaseBillingShippingDetails? = null

    /**
     * Spaces, dashes and any other non-digits are dropped, so "4111 1111" is kept as "41111111".
     */
    fun cardNumber(value: String) = apply { cardNumber = value.filter { it.isDigit() } }
    fun cvv(value: String) = apply { cvv = value }
    fun expMonth(value: String) = apply { expMonth = value }
    fun expYear(value: String) = apply { expYear = value }
    fun holderName(value: String) = apply { holderName = value }
    fun threeDs(value: Boolean) = apply { threeDs = value }

    /** The billing details confirmed on the form; without them the configuration's are sent. */
    fun secureInfo(details: BaseBillingShippingDetails?) = apply { billing = details }

    fun build(): TransactionRequestBody {
        // Billing details from the form win over the configuration's, and if both are null the
        // request has no customer.
        val customer = (billing ?: config.billingDetails)?.customerDetails(config.customerIp)
        // A blank holder name keeps the billing name. An expiry part that is not a number, such as
        // "ab", is sent as null.
        return config.requestBody(customer?.copy(name = holderName.ifBlank { customer.name })).copy(
            cardDetails = CardDetails(cvv, expMonth.toIntOrNull(), expYear.toIntOrNull(), cardNumber, null),
            threeDs = threeDs,
        )
    }
}
