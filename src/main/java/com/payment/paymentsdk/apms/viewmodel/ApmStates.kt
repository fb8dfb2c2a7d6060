package com.payment.paymentsdk.apms.viewmodel

import com.payment.paymentsdk.sharedclasses.model.response.TransactionResponseBody

/** The state of the alternative-method configuration. */
sealed interface IApmState {
    /** The configuration cannot be paid with; [message] says why. */
    class Invalid(val message: String) : IApmState
}

/** A submitted alternative-method payment whose page the payer must now visit. */
class ApmSubmitState(val redirect: TransactionResponseBody)
