package com.payment.paymentsdk

/** Told whether a payment is under way. */
interface PaymentProgressListener {
    /**
     * PaymentSdkActivity only stores the latest value, in paymentInProgress.
     */
    fun setPaymentInProgress(inProgress: Boolean)
}
