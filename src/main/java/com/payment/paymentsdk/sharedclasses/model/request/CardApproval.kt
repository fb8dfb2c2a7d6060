/*
 * Gson-mapped card approval settings; @SerializedName fixes the JSON keys, so renaming the
 * properties keeps the wire format.
 */
package com.payment.paymentsdk.sharedclasses.model.request

import com.google.gson.annotations.SerializedName

data class CardApproval(
    @SerializedName("validation_url") val validationUrl:String,
    @SerializedName("bin_length") val binLength:Int,
    @SerializedName("block_if_no_response") val blockIfNoResponse:Boolean
)
