/*
 * Sealed states for an operation; Failure carries an ErrorResponseBody, while Success and Value
 * each wrap any nullable value.
 */
package com.payment.paymentsdk.sharedclasses.model

import com.payment.paymentsdk.sharedclasses.model.response.ErrorResponseBody

sealed class Outcome {
    object Idle : Outcome()
    object Pending : Outcome()
    class Success(val value: Any?) : Outcome()
    class Failure(val errorResponseBody: ErrorResponseBody) : Outcome()
    class Value(val value: Any?): Outcome()
}
