/*
 * Checks a payment configuration and produces one ValidationResult naming the first problem found,
 * or ValidResult. validate walks a prioritized chain: identifiers and keys, currency, amount,
 * customer IP, merchant country, then billing and shipping details through two
 * BillingShippingValidator instances, alternative methods, saved-card data and card discounts. The
 * result is cached; getValidationResult runs validate with default flags only when nothing is
 * cached, so callers needing billingRequired or checkAlternatives must call validate first.
 */
package com.payment.paymentsdk.sharedclasses.validator

import com.payment.paymentsdk.helper.utilities.isSupportedCountry
import com.payment.paymentsdk.integrationmodels.PaymentSdkCardDiscount
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.save_cards.entities.PaymentSDKSavedCardInfo
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.DiscountCardsResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.DiscountTitleResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.DiscountValueResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.InvalidAmountResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.InvalidCartDescriptionResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.InvalidCartIdResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.InvalidClientKeyResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.InvalidCurrencyCodeResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.InvalidCustomerIpResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.InvalidMerchantCountryResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.InvalidProfileIdResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.InvalidServerKeyResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.MissingConfigurationResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.NoAlternativeMethodsResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.NoDiscountErrorResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.SavedCardInfoMissingResult
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.TokenMissingResult
import java.util.regex.Pattern

class PaymentConfigurationValidator(
    private val configuration: PaymentSdkConfigurationDetails?,
) {

    /**
     * Both validators capture the details at construction; validate reruns their isValid only when
     * every earlier branch has passed.
     */
    private val billingValidator = BillingShippingValidator(configuration?.billingDetails, isShipping = false)
    private val shippingValidator = BillingShippingValidator(configuration?.shippingDetails, isShipping = true)

    private var validationResult: ValidationResult? = null
    fun getValidationResult(): ValidationResult? {
        if (validationResult == null) {
            validate()
        }
        return validationResult
    }

    /**
     * True unless a token is present without request3DS. Example: token set and request3DS false
     * gives false, so billing and shipping failures are ignored.
     */
    private fun isThreeDsRequired(): Boolean {
        val isSavedCard: Boolean = !configuration?.token.isNullOrEmpty()
        val is3dsRequestedAndCardNew = configuration?.request3DS == true
        // if it is saved card, you dont need to check other details
        return !isSavedCard || is3dsRequestedAndCardNew
    }

    fun validate(
        billingRequired: Boolean = false,
        checkAlternatives: Boolean = false
    ) {
        // The first true branch wins, so order is priority: an empty profile ID hides every later
        // problem.
        validationResult = when {
            configuration == null -> MissingConfigurationResult
            isProfileIdEmpty(configuration.profileId) -> InvalidProfileIdResult
            isServerKeyEmpty(configuration.serverKey) -> InvalidServerKeyResult
            isClientKeyEmpty(configuration.clientKey) -> InvalidClientKeyResult
            isCartIdEmpty(configuration.cartId) -> InvalidCartIdResult
            isCartDescriptionEmpty(configuration.cartDescription) -> InvalidCartDescriptionResult
            isCurrencyCodeInvalid(configuration.currencyCode) -> InvalidCurrencyCodeResult(configuration.currencyCode.isNullOrEmpty())
            isZeroAmount(configuration.amount) -> InvalidAmountResult
            isInvalidIpAddress(configuration.customerIp) -> InvalidCustomerIpResult
            isMerchantCountryInvalid(configuration.merchantCountry) -> InvalidMerchantCountryResult(configuration.merchantCountry.isNullOrEmpty())
            // shouldValidateBilling runs first, so billingValidator.isValid fills its result
            // before showBillingInfo is checked; the branch applies only when showBillingInfo is
            // exactly false, not null, and returns the last failing billing field.
            shouldValidateBilling(billingRequired) && configuration.showBillingInfo == false -> billingValidator.getResult()
            // Shipping needs failing details, showShippingInfo exactly false and
            // forceShippingInfoValidation true.
            shouldValidateShipping() && configuration.showShippingInfo == false && configuration.forceShippingInfoValidation == true -> shippingValidator.getResult()
            checkAlternatives && configuration.alternativePaymentMethods.isNullOrEmpty() -> NoAlternativeMethodsResult
            // With request3DS on, savedCardInfo and the token must both be non-null; an empty
            // token string passes.
            isSavedCardInfoMissing(configuration.savedCardInfo, configuration.request3DS) -> SavedCardInfoMissingResult
            isMissingWhenRequired(configuration.token, configuration.request3DS) -> TokenMissingResult
            // A null amount becomes 0.0, so any fixed discount with a positive value fails for not
            // being below it; e.g. null amount with a fixed discount of 5 yields
            // DiscountValueResult. findDiscountError then rescans to name the failure.
            hasInvalidDiscount(configuration.cardDiscount, configuration.amount ?: 0.0) ->
                findDiscountError(configuration.cardDiscount, configuration.amount ?: 0.0)
            else -> ValidationResult.ValidResult
        }
    }

    private fun shouldValidateShipping(): Boolean =
        !shippingValidator.isValid() && isThreeDsRequired()

    private fun shouldValidateBilling(billingRequired: Boolean): Boolean =
        !billingValidator.isValid(checkRequired = billingRequired) && isThreeDsRequired()


    private fun isProfileIdEmpty(profileId: String?) = profileId.isNullOrEmpty()

    private fun isServerKeyEmpty(serverKey: String?) = serverKey.isNullOrEmpty()

    private fun isClientKeyEmpty(clientKey: String?) = clientKey.isNullOrEmpty()

    private fun isCartIdEmpty(cartId: String?) = cartId.isNullOrEmpty()

    private fun isCartDescriptionEmpty(cartDescription: String?) = cartDescription.isNullOrEmpty()

    /**
     * Only length is checked: USD passes, US or USDX fails.
     */
    private fun isCurrencyCodeInvalid(currencyCode: String?): Boolean {
        return currencyCode.isNullOrEmpty() || currencyCode.length != 3
    }

    /**
     * Only an exact 0.0 fails; null and negative amounts pass.
     */
    private fun isZeroAmount(amount: Double?) = amount == 0.0

    private fun isInvalidIpAddress(ip: String?): Boolean {
        if (ip == null) return false
        val ipPattern = "^(?:(?:25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])\\.){3}(?:25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])$"
        return !Pattern.compile(ipPattern).matcher(ip).matches()
    }

    private fun isMerchantCountryInvalid(countryCode: String?): Boolean = !countryCode.isSupportedCountry()

    private fun isSavedCardInfoMissing(savedCardInfo: PaymentSDKSavedCardInfo?, isRequestOn3DS: Boolean): Boolean =
        isRequestOn3DS && savedCardInfo == null

    private fun isMissingWhenRequired(value: String?, isRequestOn3DS: Boolean): Boolean =
        isRequestOn3DS && value == null

    private fun hasInvalidDiscount(cardDiscounts: List<PaymentSdkCardDiscount>?, amount: Double): Boolean {
        return cardDiscounts?.any { discount ->
            when {
                discount.discountCards.isInvalidCardList() -> true
                discount.discountTitle.isBlank() -> true
                discount.isPercentage.isDiscountOutOfRange(discount.discountValue) -> true
                // A fixed discount must be above zero and below the amount: with amount 100, 99.5
                // passes while 100 and 0 fail.
                !discount.isPercentage && (discount.discountValue >= amount || discount.discountValue <= 0.0) -> true
                else -> false
            }
        } == true
    }

    /**
     * Repeats the checks of hasInvalidDiscount in the same order and returns the result for the
     * first failing discount, or NoDiscountErrorResult if none fails.
     */
    private fun findDiscountError(cardDiscounts: List<PaymentSdkCardDiscount>?, amount: Double?): ValidationResult? {
        if (cardDiscounts == null || amount == null)
            return NoDiscountErrorResult
        for (discount in cardDiscounts) {
            when {
                discount.discountCards.isInvalidCardList() -> return DiscountCardsResult(true)
                discount.discountTitle.isBlank() -> return DiscountTitleResult(true)
                discount.isPercentage.isDiscountOutOfRange(discount.discountValue) -> return DiscountValueResult
                !discount.isPercentage && (discount.discountValue >= amount || discount.discountValue <= 0.0) -> return DiscountValueResult
            }
        }
        return NoDiscountErrorResult
    }

    /**
     * Applies only to a percentage discount, which must lie strictly between 0 and 100: 50 passes,
     * 0 and 100 fail.
     */
    private fun Boolean.isDiscountOutOfRange(discountValue: Double): Boolean {
        if (!this) return false
        return discountValue <= 0 || discountValue >= 100
    }

    private fun List<String>.isInvalidCardList(): Boolean {
        // An empty list fails, as does any entry that is blank or outside 4 to 10 characters, e.g.
        // 123 fails while 411111 passes.
        return isEmpty() || any { it.isBlank() || it.length < 4 || it.length > 10 }
    }
}
