package com.payment.paymentsdk.sharedclasses.model.request

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is required; there are no defaults or nulls.
 */
data class CardApproval(
    @b_2("validation_url") val validationUrl:String,
    @b_2("bin_length") val binLength:Int,
    @b_2("block_if_no_response") val blockIfNoResponse:Boolean
)
