package com.payment.paymentsdk.creditcard.viewmodel

import com.payment.paymentsdk.sharedclasses.model.Outcome

/** How a card payment goes on after its submission: the submission's outcome. */
typealias TransactionContinuationResult = Outcome
