package com.payment.paymentsdk.integrationmodels

import android.os.Parcelable
import com.payment.paymentsdk.save_cards.entities.PaymentSDKSavedCardInfo
import com.payment.paymentsdk.sharedclasses.base.BaseBillingShippingDetails
import com.payment.paymentsdk.sharedclasses.model.request.CardApproval
import com.payment.paymentsdk.sharedclasses.model.request.CardDiscounts
import com.payment.paymentsdk.sharedclasses.model.request.CustomerDetails
import com.payment.paymentsdk.sharedclasses.model.request.TransactionRequestBody
import kotlinx.parcelize.Parcelize

/**
 * Everything the host app tells the SDK about one payment: the merchant's keys, the cart, the
 * customer and the options of the payment screens.
 */
@Parcelize
data class PaymentSdkConfigurationDetails(
    val profileId: String?,
    val serverKey: String?,
    val clientKey: String?,
    val cartId: String?,
    val cartDescription: String?,
    val currencyCode: String?,
    val amount: Double?,
    val customerIp: String? = null,
    val merchantCountry: String?,
    val showBillingInfo: Boolean? = false,
    val showShippingInfo: Boolean? = false,
    val forceShippingInfoValidation: Boolean? = false,
    val alternativePaymentMethods: List<PaymentSdkApms>? = null,
    val savedCardInfo: PaymentSDKSavedCardInfo? = null,
    val request3DS: Boolean = false,
    val token: String? = null,
    val cardDiscount: List<PaymentSdkCardDiscount>? = null,
    val cardApproval: PaymentSdkCardApproval? = null,
    val billingDetails: BaseBillingShippingDetails? = null,
    val shippingDetails: BaseBillingShippingDetails? = null,
    val callback: String? = null,
    val locale: String? = "en",
    val transactionClass: String? = "ecom",
    val transactionType: String? = "sale",
    val pluginName: String? = null,
    val pluginVersion: String? = null,
    val logoUrl: String? = null,
) : Parcelable

/** An alternative payment method, by the name the merchant gives it. */
@Parcelize
class PaymentSdkApms(val name: String) : Parcelable

/** The name the gateway knows the method by. */
fun PaymentSdkApms.getName(): String = name

/** A discount for the cards whose numbers start with one of [discountCards]. */
@Parcelize
data class PaymentSdkCardDiscount(
    val discountCards: List<String>,
    val discountValue: Double,
    val discountTitle: String,
    val isPercentage: Boolean,
) : Parcelable

/** Asks the gateway to check the card's first [binLength] digits with the merchant's [validationUrl]. */
@Parcelize
data class PaymentSdkCardApproval(
    val validationUrl: String,
    val binLength: Int,
    val blockIfNoResponse: Boolean,
) : Parcelable

/** The gateway region; its base URL is the [com.payment.paymentsdk.sharedclasses.di.ServiceLocator] setting. */
enum class PaymentSdkRegion { GLOBAL }

/**
 * The customer carries the given IP; shipping details made by toShippingDetails never carry one.
 */
fun BaseBillingShippingDetails.customerDetails(customerIpAddr: String?) =
    CustomerDetails(name, email, phone, addressLine, city, state, countryCode, zip, customerIpAddr)

/**
 * Uses the same fields as the customer, but with no IP.
 */
fun BaseBillingShippingDetails.toShippingDetails() =
    CustomerDetails(name, email, phone, addressLine, city, state, countryCode, zip, null)

/**
 * A percentage discount fills only discountPercent, and a fixed one only discountAmount: 10.0 with
 * isPercentage gives discountPercent 10.0 and discountAmount null. The card prefixes go as one
 * joined string, so ["4111", "5200"] becomes "4111,5200".
 */
fun PaymentSdkCardDiscount.toCardDiscounts() = CardDiscounts(
    discountAmount = if (isPercentage) null else discountValue,
    discountPercent = if (isPercentage) discountValue else null,
    discountCards = discountCards.joinToString(","),
    discountTitle = discountTitle,
)

/**
 * Copies field for field, in the same order.
 */
fun PaymentSdkCardApproval.toCardApproval() = CardApproval(validationUrl, binLength, blockIfNoResponse)

/** The request fields that every payment takes from its configuration, with [customer] as its customer. */
internal fun PaymentSdkConfigurationDetails.requestBody(customer: CustomerDetails?) = TransactionRequestBody(
    callback,
    null,
    amount = amount,
    currencyCode = currencyCode,
    cartDescription = cartDescription,
    cartId = cartId,
    customerDetails = customer,
    locale = locale,
    profileId = profileId,
    shippingDetails = shippingDetails?.toShippingDetails(),
    tranClass = transactionClass,
    tranType = transactionType,
    userDefined = null,
    cartDiscounts = cardDiscount?.map { it.toCardDiscounts() },
    cardApproval = cardApproval?.toCardApproval(),
)
