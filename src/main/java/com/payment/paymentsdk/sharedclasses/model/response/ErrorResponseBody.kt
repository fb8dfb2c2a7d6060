package com.payment.paymentsdk.sharedclasses.model.response

import com.google.gson.annotations.SerializedName as b_2

/** The gateway's answer to a request it refuses. */
data class ErrorResponseBody(
    @b_2("code") val code: String?,
    @b_2("message") val msg: String?,
    @b_2("trace") val trace: String? = null,
)
