package com.payment.paymentsdk.helper.utilities

import android.content.Context
import com.payment.paymentsdk.R

/**
 * Maps ISO-4217 currency codes ("EGP", "AED", …) to the localized display
 * names shipped as string resources, falling back to the raw code for codes
 * that are not enumerated.
 */
class CurrencyNames(private val context: Context) {

    /**
     * A currency missing here still resolves, but shows its raw code instead of a localized name.
     */
    private val names: Map<Currency, Int> = mapOf(
        Currency.EGP to R.string.EGP,
        Currency.AED to R.string.AED,
        Currency.SAR to R.string.SAR,
        Currency.IQD to R.string.IQD,
        Currency.USD to R.string.USD,
        Currency.EUR to R.string.EUR,
        Currency.GBP to R.string.GBP,
        Currency.JOD to R.string.JOD,
        Currency.OMR to R.string.OMR,
    )

    /**
     * Returns the localized display name for a currency, falling back to its
     * code when no string resource is mapped.
     */
    private fun resolveName(currency: Currency): String =
        names[currency]?.let { context.getString(it) } ?: currency.code

    /**
     * Localizes a raw ISO-4217 code string (case-insensitive). Returns "" for
     * null input and the code unchanged for codes that are not enumerated.
     */
    fun localizeCode(code: String?): String {
        if (code == null) return ""
        // Uppercasing makes "egp" and "EGP" equivalent; an unknown code returns the caller's
        // original string, not the uppercased one.
        val currency = when (code.uppercase()) {
            "EGP" -> Currency.EGP
            "AED" -> Currency.AED
            "SAR" -> Currency.SAR
            "IQD" -> Currency.IQD
            "USD" -> Currency.USD
            "EUR" -> Currency.EUR
            "GBP" -> Currency.GBP
            "JOD" -> Currency.JOD
            "OMR" -> Currency.OMR
            else  -> return code
        }
        // Reaching here always means the code matched one of the enumerated currencies.
        return resolveName(currency)
    }
}
