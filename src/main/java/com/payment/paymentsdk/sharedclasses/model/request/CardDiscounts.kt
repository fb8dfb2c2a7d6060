/*
 * Gson-mapped card discount; amount and percent both default to null, while the card list and the
 * title are required.
 */
package com.payment.paymentsdk.sharedclasses.model.request

import com.google.gson.annotations.SerializedName

data class CardDiscounts(
    @SerializedName("discount_amount") val discountAmount:Double?=null,
    @SerializedName("discount_percent") val discountPercent:Double?=null,
    @SerializedName("discount_cards") val discountCards:String,
    @SerializedName("discount_title") val discountTitle:String,
)
