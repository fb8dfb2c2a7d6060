package com.payment.paymentsdk.sharedclasses.model.response

import com.google.gson.annotations.SerializedName

/** The gateway's answer to a request it refuses. */
data class ErrorResponseBody(
    @SerializedName("code") val code: String?,
    @SerializedName("message") val msg: String?,
    @SerializedName("trace") val trace: String? = null,
)
