package com.payment.paymentsdk

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payment.paymentsdk.helper.livedata.EventLiveData
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult
import com.payment.paymentsdk.sharedclasses.validator.PaymentConfigurationValidator

/** The host screen's view model: checks the configuration with [validator], then says which payment screen to show. */
class PaymentSdkViewModel(application: Application, private val validator: PaymentConfigurationValidator) : AndroidViewModel(application) {
    /**
     * Each of these is an event: a value reaches an observer once, so a recreated screen does not
     * open a payment screen a second time.
     */
    val apmEnabled = EventLiveData<Boolean>()
    val creditCardEnabled = EventLiveData<Boolean>()
    val samsungPayToken = EventLiveData<String>()
    val tokenizationEnabled = EventLiveData<Boolean>()

    /** The message of the rule an invalid configuration breaks. */
    val validationError = MutableLiveData<String>()

    /**
     * Alternative methods and Samsung Pay go first when the caller enabled them; a saved-card token
     * without 3-D Secure pays with the token; anything else is a card payment.
     */
    fun start(config: PaymentSdkConfigurationDetails?, isApmEnabled: Boolean, isSamsungPayEnabled: Boolean, samsungToken: String?) {
        // Validation comes before any branch, so an invalid configuration never opens a payment
        // screen. Alternative methods are checked only when they are enabled.
        validator.validate(checkAlternatives = isApmEnabled)
        val result = validator.getValidationResult()
        when {
            // A null result also lands here, and gives an empty message.
            result != ValidationResult.ValidResult -> validationError.value = result?.message.orEmpty()
            // Alternative methods win even when Samsung Pay is also enabled.
            isApmEnabled -> apmEnabled.value = true
            isSamsungPayEnabled && samsungToken != null -> samsungPayToken.value = samsungToken
            // A token with 3-D Secure requested falls through to the card form.
            config?.token != null && !config.request3DS -> tokenizationEnabled.value = true
            else -> creditCardEnabled.value = true
        }
    }
}
