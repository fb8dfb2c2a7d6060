/*
 * Lists every verdict a configuration check can return, each with the text shown to the payer.
 * Objects have fixed text. Most data classes pick their text from a flag, while the discount and
 * email ones keep the same text either way. `ValidResult` and `NoDiscountErrorResult` carry no
 * text, so the type, not the message, tells success from failure.
 */
package com.payment.paymentsdk.sharedclasses.sealed

/** The outcome of checking a configuration; [message] is what the payer is shown for a failure. */
sealed class ValidationResult(val message: String) {
    /**
     * Shared singleton meaning the check passed.
     */
    object ValidResult : ValidationResult("")
    object MissingConfigurationResult : ValidationResult("Payment configuration is missing")
    object InvalidProfileIdResult : ValidationResult("Profile id is missing")
    object InvalidServerKeyResult : ValidationResult("Server key is missing")
    object InvalidClientKeyResult : ValidationResult("Client key is missing")
    object InvalidCartIdResult : ValidationResult("Cart id is missing")
    object InvalidCartDescriptionResult : ValidationResult("Cart description is missing")
    /**
     * The flag picks the text: true gives "Currency code is missing", false gives "Currency code
     * must have 3 letters".
     */
    data class InvalidCurrencyCodeResult(val isMissing: Boolean) :
        ValidationResult(if (isMissing) "Currency code is missing" else "Currency code must have 3 letters")
    object InvalidAmountResult : ValidationResult("Amount must not be zero")
    object InvalidCustomerIpResult : ValidationResult("Customer IP address is invalid")
    /**
     * True reads "Merchant country is missing", false "Merchant country is not supported".
     */
    data class InvalidMerchantCountryResult(val isMissing: Boolean) :
        ValidationResult(if (isMissing) "Merchant country is missing" else "Merchant country is not supported")
    object NoAlternativeMethodsResult : ValidationResult("No alternative payment method is given")
    object SavedCardInfoMissingResult : ValidationResult("Saved card info is missing")
    object TokenMissingResult : ValidationResult("Token is missing")
    /**
     * `isInvalid` does not change the text; both values give the same message yet compare unequal
     * as data classes.
     */
    data class DiscountCardsResult(val isInvalid: Boolean) : ValidationResult("Discount cards are invalid")
    /**
     * Same as above: the title text is fixed whatever the flag.
     */
    data class DiscountTitleResult(val isInvalid: Boolean) : ValidationResult("Discount title is missing")
    object DiscountValueResult : ValidationResult("Discount value is invalid")
    /**
     * Carries no text, like `ValidResult`, and marks that the discount checks found nothing.
     */
    object NoDiscountErrorResult : ValidationResult("")
    object MissingBillingDetailsResult : ValidationResult("Billing details are missing")
    object MissingShippingDetailsResult : ValidationResult("Shipping details are missing")
    /**
     * Built through `missing()`: `MissingBillingCountryResult(true)` reads "Billing country is
     * missing", with false "Billing country is invalid"; every billing and shipping result below
     * follows the same pattern.
     */
    data class MissingBillingCountryResult(val isMissing: Boolean) : ValidationResult(missing("Billing country", isMissing))
    data class MissingShippingCountryResult(val isMissing: Boolean) : ValidationResult(missing("Shipping country", isMissing))
    data class MissingBillingCityResult(val isMissing: Boolean) : ValidationResult(missing("Billing city", isMissing))
    data class MissingShippingCityResult(val isMissing: Boolean) : ValidationResult(missing("Shipping city", isMissing))
    data class MissingBillingStateResult(val isMissing: Boolean) : ValidationResult(missing("Billing state", isMissing))
    data class MissingShippingStateResult(val isMissing: Boolean) : ValidationResult(missing("Shipping state", isMissing))
    data class MissingBillingAddressResult(val isMissing: Boolean) : ValidationResult(missing("Billing address", isMissing))
    data class MissingShippingAddressResult(val isMissing: Boolean) : ValidationResult(missing("Shipping address", isMissing))
    data class MissingBillingZipResult(val isMissing: Boolean) : ValidationResult(missing("Billing zip code", isMissing))
    data class MissingShippingZipResult(val isMissing: Boolean) : ValidationResult(missing("Shipping zip code", isMissing))
    data class MissingBillingPhoneResult(val isMissing: Boolean) : ValidationResult(missing("Billing phone", isMissing))
    data class MissingShippingPhoneResult(val isMissing: Boolean) : ValidationResult(missing("Shipping phone", isMissing))
    /**
     * Covers the billing name; the shipping name is `MissingNameResult` on the next line.
     */
    data class InvalidNameResult(val isMissing: Boolean) : ValidationResult(missing("Billing name", isMissing))
    data class MissingNameResult(val isMissing: Boolean) : ValidationResult(missing("Shipping name", isMissing))
    /**
     * Billing email; the text is the same whichever way `isInvalid` is set.
     */
    data class InvalidEmailResult(val isInvalid: Boolean) : ValidationResult("Billing email is invalid")
    /**
     * Shipping email counterpart of the line above, also with fixed text.
     */
    data class MissingEmailResult(val isInvalid: Boolean) : ValidationResult("Shipping email is invalid")
}

/**
 * Private to this file and called while each subclass is constructed; for example,
 * `missing("Shipping zip code", false)` gives "Shipping zip code is invalid".
 */
private fun missing(field: String, isMissing: Boolean) =
    if (isMissing) "$field is missing" else "$field is invalid"
