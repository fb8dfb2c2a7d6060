package com.payment.paymentsdk.helper

/**
 * Holds the merchant keys of the payment or query that is running, and the validation modes the
 * host app chose.
 */
class PaymentHelper private constructor() {
    /**
     * There is one holder for the whole process, so a new payment or query overwrites the previous
     * keys.
     */
    var serverKey: String = ""
    var clientKey: String = ""

    /** Billing and shipping details are not checked at all. */
    var skipValidation: Boolean = false

    /** Only the billing name and email are checked; shipping details are not. */
    var nameEmailOnly: Boolean = false

    /**
     * Returns the server key unchanged.
     */
    fun getAuthorization(): String = serverKey

    companion object {
        @JvmStatic
        val instance = PaymentHelper()

        @JvmStatic
        fun isValidationSkipped() = instance.skipValidation

        @JvmStatic
        fun isNameEmailOnly() = instance.nameEmailOnly
    }
}
