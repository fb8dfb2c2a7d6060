/*
 * Declares a sealed set of currency singletons, so a `when` over Currency can cover every case
 * without an else, and each data object prints as its own name, such as EGP.
 */
package com.payment.paymentsdk.helper.utilities

/**
 * Supported currencies, each identified by its ISO-4217 [code].
 */
sealed class Currency(val code: String) {
    data object EGP : Currency("EGP")
    data object AED : Currency("AED")
    data object SAR : Currency("SAR")
    data object IQD : Currency("IQD")
    data object USD : Currency("USD")
    data object EUR : Currency("EUR")
    data object GBP : Currency("GBP")
    data object JOD : Currency("JOD")
    data object OMR : Currency("OMR")
}
