/*
 * Closed set of outcomes for a transaction query: a successful payload, a parsed server error, an
 * IO failure or an unknown failure.
 */
package com.payment.paymentsdk.d3s.model.responsewrappers

import com.payment.paymentsdk.sharedclasses.model.response.ErrorResponseBody

internal sealed class ResponseWrapper {
    class ErrorResponse(val errorResponseBody: ErrorResponseBody) : ResponseWrapper()
    class Success(val data: Any?) : ResponseWrapper()
    object UnknownError : ResponseWrapper()
    object IoError : ResponseWrapper()
}
