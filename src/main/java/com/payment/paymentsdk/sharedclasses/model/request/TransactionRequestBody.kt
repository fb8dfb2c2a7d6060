package com.payment.paymentsdk.sharedclasses.model.request

import com.google.gson.annotations.SerializedName

/** The body of a payment request; every screen's builder fills the part it knows. */
data class TransactionRequestBody(
    @SerializedName("callback") val callback: String?,
    @SerializedName("return") val returnUrl: String?,
    @SerializedName("payment_methods") val apmNames: List<String>? = null,
    @SerializedName("cart_amount") val amount: Double?,
    @SerializedName("cart_currency") val currencyCode: String?,
    @SerializedName("cart_description") val cartDescription: String?,
    @SerializedName("cart_id") val cartId: String?,
    @SerializedName("customer_details") val customerDetails: CustomerDetails? = null,
    @SerializedName("lang") val locale: String?,
    @SerializedName("profile_id") val profileId: String?,
    @SerializedName("shipping_details") val shippingDetails: CustomerDetails? = null,
    @SerializedName("tran_class") val tranClass: String? = null,
    @SerializedName("tran_type") val tranType: String?,
    @SerializedName("device_info") val userDefined: PtDeviceInfo?,
    @SerializedName("cart_discounts") val cartDiscounts: List<CardDiscounts>?,
    @SerializedName("card_approval") val cardApproval: CardApproval?,
    @SerializedName("card_details") val cardDetails: CardDetails? = null,
    @SerializedName("three_ds") val threeDs: Boolean? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("samsung_pay_token") val samsungPayToken: String? = null,
    @SerializedName("udf1") val udf1: String? = null,
    @SerializedName("udf2") val udf2: String? = null,
    @SerializedName("udf3") val udf3: String? = null,
)

/** The customer's or the shipment's address and contact. */
data class CustomerDetails(
    @SerializedName("name") val name: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("street1") val street: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("state") val state: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("zip") val zip: String?,
    @SerializedName("ip") val ip: String?,
)

/** Asks the gateway for one transaction of a merchant profile. */
data class QueryTransactionRequestBody(
    @SerializedName("tran_ref") val tranRef: String,
    @SerializedName("profile_id") val profileId: String,
)
