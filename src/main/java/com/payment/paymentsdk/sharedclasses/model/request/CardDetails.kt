/*
 * Card data for Gson serialization; only cvv is non-null, so the expiry, pan and masked card may
 * be absent.
 */
package com.payment.paymentsdk.sharedclasses.model.request

import com.google.gson.annotations.SerializedName

data class CardDetails(
    @SerializedName("cvv") val cvv:String,
    @SerializedName("expiry_month") val expiryMonth:Int?,
    @SerializedName("expiry_year") val expiryYear:Int?,
    @SerializedName("pan") val pan:String?,
    @SerializedName("masked_card") val maskedCard:String?,
)
