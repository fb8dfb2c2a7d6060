/*
 * Tags each kind of gap a billing or shipping form check can report; every subclass but
 * `MissingDetailsInfo` carries an `isMissing` flag.
 */
package com.payment.paymentsdk.sharedclasses.sealed

/** Which field of a billing or shipping form is missing, for the form to point at. */
sealed class ValidationMissingInfo {
    /**
     * A single shared instance without a flag, unlike its siblings.
     */
    object MissingDetailsInfo : ValidationMissingInfo()
    /**
     * As data classes, `CountryMissingInfo(true)` and `CountryMissingInfo(false)` compare unequal,
     * so observers can tell the flag apart.
     */
    data class CountryMissingInfo(val isMissing: Boolean) : ValidationMissingInfo()
    data class CityMissingInfo(val isMissing: Boolean) : ValidationMissingInfo()
    data class StateMissingInfo(val isMissing: Boolean) : ValidationMissingInfo()
    data class AddressMissingInfo(val isMissing: Boolean) : ValidationMissingInfo()
    data class ZipMissingInfo(val isMissing: Boolean) : ValidationMissingInfo()
    data class NameMissingInfo(val isMissing: Boolean) : ValidationMissingInfo()
    data class PhoneMissingInfo(val isMissing: Boolean) : ValidationMissingInfo()
    data class EmailMissingInfo(val isMissing: Boolean) : ValidationMissingInfo()
}
