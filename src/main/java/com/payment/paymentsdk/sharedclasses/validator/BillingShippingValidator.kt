/*
 * Checks one set of billing or shipping details field by field and reports whether it passes.
 * isValid runs every field check in a fixed order without stopping, so each failure overwrites
 * both the stored result and the value posted to the supplied LiveData, and the last failing check
 * is the one reported. Switches on PaymentHelper can skip validation entirely or narrow it to name
 * and email, and in that narrowed mode shipping details pass without checks. The stored result is
 * reset on each call, so getResult reflects only the latest isValid call.
 */
package com.payment.paymentsdk.sharedclasses.validator

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import com.payment.paymentsdk.helper.PaymentHelper
import com.payment.paymentsdk.helper.utilities.countriesSkippingZipValidation
import com.payment.paymentsdk.helper.utilities.countriesWithoutPostalCodes
import com.payment.paymentsdk.helper.utilities.countryFieldRules
import com.payment.paymentsdk.helper.utilities.isSupportedCountry
import com.payment.paymentsdk.sharedclasses.base.BaseBillingShippingDetails
import com.payment.paymentsdk.sharedclasses.sealed.ValidationMissingInfo
import com.payment.paymentsdk.sharedclasses.sealed.ValidationMissingInfo.AddressMissingInfo
import com.payment.paymentsdk.sharedclasses.sealed.ValidationMissingInfo.CityMissingInfo
import com.payment.paymentsdk.sharedclasses.sealed.ValidationMissingInfo.CountryMissingInfo
import com.payment.paymentsdk.sharedclasses.sealed.ValidationMissingInfo.EmailMissingInfo
import com.payment.paymentsdk.sharedclasses.sealed.ValidationMissingInfo.NameMissingInfo
import com.payment.paymentsdk.sharedclasses.sealed.ValidationMissingInfo.PhoneMissingInfo
import com.payment.paymentsdk.sharedclasses.sealed.ValidationMissingInfo.StateMissingInfo
import com.payment.paymentsdk.sharedclasses.sealed.ValidationMissingInfo.ZipMissingInfo
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.InvalidEmailResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.InvalidNameResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.MissingBillingAddressResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.MissingBillingCityResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.MissingBillingCountryResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.MissingBillingDetailsResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.MissingBillingPhoneResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.MissingBillingStateResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.MissingBillingZipResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.MissingEmailResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.MissingNameResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.MissingShippingAddressResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.MissingShippingCityResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.MissingShippingCountryResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.MissingShippingDetailsResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.MissingShippingPhoneResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.MissingShippingStateResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.MissingShippingZipResult

/**
 * isShipping selects which ValidationResult variants are produced and makes the name mandatory;
 * details may be null, which fails with a missing-details result.
 */
open class BillingShippingValidator(
    private val details: BaseBillingShippingDetails?,
    private val isShipping: Boolean
) {
    /**
     * Last failure recorded by isValid, or null after a passing or skipped run.
     */
    private var result: ValidationResult? = null
    fun getResult() = result

    /**
     * Returns false if any check fails. Example: with city and phone both empty, it returns false
     * and result ends as the phone result, since phone is checked after city. Callers that omit
     * missingInfoSealedLD get a fresh LiveData nobody reads; because its value is set directly,
     * calls belong on the main thread.
     */
    fun isValid(
        missingInfoSealedLD: MutableLiveData<ValidationMissingInfo> = MutableLiveData<ValidationMissingInfo>(),
        checkRequired: Boolean = false
    ): Boolean {
        // Cleared first so a failure from an earlier call is not reported after a pass.
        result = null

        // check if validation needs to be skipped
        if (PaymentHelper.isValidationSkipped()) {
            return true
        }
        // in name/email only mode, shipping details are not validated
        if (PaymentHelper.isNameEmailOnly() && isShipping) {
            return true
        }
        // Null details fail at once, before any field check.
        if (details == null) {
            result = if (isShipping) MissingShippingDetailsResult else MissingBillingDetailsResult
            missingInfoSealedLD.value = ValidationMissingInfo.MissingDetailsInfo
            return false
        }
        var isValid = true
        // validate name and email:
        if (PaymentHelper.isNameEmailOnly()) {
            // Shipping already returned in this mode, so here the name is checked only when
            // checkRequired is true.
            if (isRequiredFieldMissing(details.name, checkRequired)) {
                result = InvalidNameResult(details.name.isNullOrEmpty())
                missingInfoSealedLD.value = NameMissingInfo(details.name.isNullOrEmpty())
                isValid = false
            }
            if (isInvalidEmail(details.email)) {
                // isInvalidEmail is true whenever this branch runs, so the result is built with
                // true, while the LiveData records whether the email was empty rather than badly
                // formed.
                result = InvalidEmailResult(isInvalidEmail(details.email))
                missingInfoSealedLD.value = EmailMissingInfo(details.email.isNullOrEmpty())
                isValid = false
            }
            return isValid
        }

        // The boolean passed to each result and LiveData value marks whether the field was null or
        // empty, as opposed to present but rejected.
        if (isCountryUnsupported(details.countryCode)) {
            result = if (isShipping) MissingShippingCountryResult(details.countryCode.isNullOrEmpty())
            else MissingBillingCountryResult(details.countryCode.isNullOrEmpty())
            missingInfoSealedLD.value = CountryMissingInfo(details.countryCode.isNullOrEmpty())
            isValid = false
        }
        if (isFieldEmpty(details.city)) {
            result = if (isShipping) MissingShippingCityResult(details.city.isNullOrEmpty())
            else MissingBillingCityResult(details.city.isNullOrEmpty())
            missingInfoSealedLD.value = CityMissingInfo(details.city.isNullOrEmpty())
            isValid = false
        }
        // Validate state
        if (isStateMissing(details.state)) {
            result = if (isShipping) MissingShippingStateResult(details.state.isNullOrEmpty())
            else MissingBillingStateResult(details.state.isNullOrEmpty())
            missingInfoSealedLD.value = StateMissingInfo(details.state.isNullOrEmpty())
            isValid = false
        }
        // Validate address
        if (isAddressLineMissing(details.addressLine)) {
            result = if (isShipping) MissingShippingAddressResult(details.addressLine.isNullOrEmpty())
            else MissingBillingAddressResult(details.addressLine.isNullOrEmpty())
            missingInfoSealedLD.value = AddressMissingInfo(details.addressLine.isNullOrEmpty())
            isValid = false
        }
        // Validate zip code
        if (isZipCodeUnsupported(details.zip, details.countryCode)) {
            result = if (isShipping) MissingShippingZipResult(details.zip.isNullOrEmpty())
            else MissingBillingZipResult(details.zip.isNullOrEmpty())
            missingInfoSealedLD.value = ZipMissingInfo(details.zip.isNullOrEmpty())
            isValid = false
        }
        // Shipping requires a name and reports MissingNameResult; billing requires it only with
        // checkRequired and reports InvalidNameResult.
        if (isRequiredFieldMissing(details.name, checkRequired)) {
            result = if (isShipping) MissingNameResult(details.name.isNullOrEmpty())
            else InvalidNameResult(details.name.isNullOrEmpty())
            missingInfoSealedLD.value = NameMissingInfo(details.name.isNullOrEmpty())
            isValid = false
        }

        if (isPhoneMissing(details.phone)) {
            result = if (isShipping) MissingShippingPhoneResult(details.phone.isNullOrEmpty())
            else MissingBillingPhoneResult(details.phone.isNullOrEmpty())
            missingInfoSealedLD.value = PhoneMissingInfo(details.phone.isNullOrEmpty())
            isValid = false
        }
        // Email is checked last, so an invalid email is the result reported whenever it fails.
        if (isInvalidEmail(details.email)) {
            result = if (isShipping) MissingEmailResult(isInvalidEmail(details.email))
            else InvalidEmailResult(isInvalidEmail(details.email))
            missingInfoSealedLD.value = EmailMissingInfo(details.email.isNullOrEmpty())
            isValid = false
        }
        return isValid
    }

    // the name is only checked for shipping details or when explicitly required
    private fun isRequiredFieldMissing(value: String?, isRequired: Boolean): Boolean {
        // For billing without checkRequired the name is never treated as missing, even when null.
        if (!isShipping && !isRequired) return false
        return value.isNullOrEmpty()
    }

    private fun isCountryUnsupported(countryCode: String?): Boolean = !countryCode.isSupportedCountry()

    private fun isFieldEmpty(field: String?): Boolean = field.isNullOrEmpty()

    private fun isInvalidEmail(email: String?): Boolean {
        // Null or empty fails before the Android EMAIL_ADDRESS pattern runs; otherwise the whole
        // string must match it.
        return email.isNullOrEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun isPhoneMissing(phone: String?) = phone.isNullOrEmpty()

    private fun isStateMissing(state: String?): Boolean {
        return state.isNullOrEmpty()
    }

    private fun isAddressLineMissing(addressLine: String?): Boolean {
        return addressLine.isNullOrEmpty()
    }

    /**
     * Countries listed as having no postal codes or skipping zip validation pass whatever the zip.
     * A country with an entry in countryFieldRules requires the zip to equal that entry exactly.
     * For any other country, any non-empty zip passes, even a single character.
     */
    private fun isZipCodeUnsupported(zipCode: String?, countryCode: String?): Boolean {
        val skipZipCodeValidation = countryCode in countriesWithoutPostalCodes() ||
            countryCode in countriesSkippingZipValidation()
        return when {
            skipZipCodeValidation -> false
            countryFieldRules().containsKey(countryCode) -> zipCode != countryFieldRules()[countryCode]
            else -> zipCode.isNullOrEmpty()
        }
    }
}
