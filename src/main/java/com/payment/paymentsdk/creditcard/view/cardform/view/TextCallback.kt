package com.payment.paymentsdk.creditcard.view.cardform.view

/** Shows a text on one of the card form's views. */
fun interface TextCallback {
    /**
     * Receives the text to show; callers may pass null.
     */
    fun showText(str: String?)
}
