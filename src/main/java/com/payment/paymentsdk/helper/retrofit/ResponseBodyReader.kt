package com.payment.paymentsdk.helper.retrofit

import retrofit2.HttpException

/**
 * Decodes the response body carried by this object as a string, using the
 * charset the body declares (UTF-8 otherwise), and closes the body.
 * Returns null when no body is present.
 */
fun HttpException.bodyToString(): String? = response()?.errorBody()?.string()
