package com.payment.paymentsdk.sharedclasses.model.request

import com.google.gson.annotations.SerializedName as b_2

/** The body of a payment request; every screen's builder fills the part it knows. */
data class TransactionRequestBody(
    @b_2("callback") val callback: String?,
    @b_2("return") val returnUrl: String?,
    @b_2("payment_methods") val apmNames: List<String>? = null,
    @b_2("cart_amount") val amount: Double?,
    @b_2("cart_currency") val currencyCode: String?,
    @b_2("cart_description") val cartDescription: String?,
    @b_2("cart_id") val cartId: String?,
    @b_2("customer_details") val customerDetails: CustomerDetails? = null,
    @b_2("lang") val locale: String?,
    @b_2("profile_id") val profileId: String?,
    @b_2("shipping_details") val shippingDetails: CustomerDetails? = null,
    @b_2("tran_class") val tranClass: String? = null,
    @b_2("tran_type") val tranType: String?,
    @b_2("device_info") val userDefined: PtDeviceInfo?,
    @b_2("cart_discounts") val cartDiscounts: List<CardDiscounts>?,
    @b_2("card_approval") val cardApproval: CardApproval?,
    @b_2("card_details") val cardDetails: CardDetails? = null,
    @b_2("three_ds") val threeDs: Boolean? = null,
    @b_2("token") val token: String? = null,
    @b_2("samsung_pay_token") val samsungPayToken: String? = null,
    @b_2("udf1") val udf1: String? = null,
    @b_2("udf2") val udf2: String? = null,
    @b_2("udf3") val udf3: String? = null,
)

/** The customer's or the shipment's address and contact. */
data class CustomerDetails(
    @b_2("name") val name: String?,
    @b_2("email") val email: String?,
    @b_2("phone") val phone: String?,
    @b_2("street1") val street: String?,
    @b_2("city") val city: String?,
    @b_2("state") val state: String?,
    @b_2("country") val country: String?,
    @b_2("zip") val zip: String?,
    @b_2("ip") val ip: String?,
)

/** Asks the gateway for one transaction of a merchant profile. */
data class QueryTransactionRequestBody(
    @b_2("tran_ref") val tranRef: String,
    @b_2("profile_id") val profileId: String,
)
