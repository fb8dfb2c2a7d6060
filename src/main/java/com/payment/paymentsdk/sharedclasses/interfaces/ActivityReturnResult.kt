package com.payment.paymentsdk.sharedclasses.interfaces

import com.payment.paymentsdk.integrationmodels.PaymentSdkError
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionDetails

/** The activity that hands a payment's end back to the app that started it. */
interface ActivityReturnResult {
    /**
     * One method for each way a payment ends: finished, failed or cancelled.
     */
    fun returnPaymentFinishedToTheCaller(transactionDetails: PaymentSdkTransactionDetails)
    fun returnErrorToTheCaller(error: PaymentSdkError)
    fun returnCancelToTheCaller()
}
