package com.payment.paymentsdk.helper.retrofit

import retrofit2.HttpException as n_2

/**
 * Decodes the response body carried by this object as a string, using the
 * charset the body declares (UTF-8 otherwise), and closes the body.
 * Returns null when no body is present.
 */
fun n_2.bodyToString(): String? = response()?.errorBody()?.string()
