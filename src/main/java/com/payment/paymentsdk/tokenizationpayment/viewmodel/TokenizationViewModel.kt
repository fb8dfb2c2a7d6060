package com.payment.paymentsdk.tokenizationpayment.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.payment.paymentsdk.d3s.view.ThreeDsFragment
import com.payment.paymentsdk.helper.base.BaseViewModel
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.sharedclasses.model.Outcome
import com.payment.paymentsdk.sharedclasses.model.request.PtDeviceInfo
import com.payment.paymentsdk.sharedclasses.model.request.TransactionRequestBody
import com.payment.paymentsdk.sharedclasses.model.response.ErrorResponseBody
import com.payment.paymentsdk.sharedclasses.model.response.TransactionResponseBody
import com.payment.paymentsdk.tokenizationpayment.model.TransactionRequestBuilder
import com.payment.paymentsdk.tokenizationpayment.model.repo.TokenizationRepository
import kotlinx.coroutines.launch

/** Pays with the configuration's saved-card token and tells the screen how the payment ended. */
internal class TokenizationViewModel(private val repository: TokenizationRepository) : BaseViewModel() {
    /** Whether the payment is being submitted. */
    val viewState = MutableLiveData<Boolean>()
    /**
     * Holds either the gateway's error or a local one with code "-1" for Pending and Idle.
     */
    val errorState = MutableLiveData<ErrorResponseBody>()
    /** The screen to show next: the redirect page the payer must visit. */
    val resultState = MutableLiveData<Fragment>()
    val validationEvents = MutableLiveData<String>()
    val finishEvents = MutableLiveData<TransactionResponseBody>()
    val cancelEvents = MutableLiveData<Unit>()

    /** Keeps the device info that the request carries. */
    fun trackEvent(deviceInfo: PtDeviceInfo?) = setDeviceInfo(deviceInfo)

    /**
     * Uses the device info stored by trackEvent, which is null if trackEvent was never called.
     */
    fun createTransactionRequest(config: PaymentSdkConfigurationDetails): TransactionRequestBody =
        TransactionRequestBuilder(config).setDeviceInfo(getDeviceInfo()).build()

    /** Submits [body]; a redirect becomes the next screen, every other outcome ends the payment. */
    fun setTransactionRequest(body: TransactionRequestBody) {
        // Set synchronously before the launch, so loading shows before the request starts.
        viewState.value = true
        // viewModelScope is cancelled when the view model is cleared, so a pending request's
        // result is then dropped.
        viewModelScope.launch {
            val outcome = repository.submitTransaction(body)
            // Cleared for every outcome, before any result LiveData changes.
            viewState.value = false
            when (outcome) {
                is Outcome.Success -> (outcome.value as TransactionResponseBody).let {
                    // The profile id comes from the request body. The response carries the
                    // redirect URL, return URL and transaction reference.
                    resultState.value = ThreeDsFragment.newInstance(body.profileId, it.redirectUrl, it.returnX, it.tranRef)
                }
                is Outcome.Value -> finishEvents.value = outcome.value as TransactionResponseBody
                is Outcome.Failure -> errorState.value = outcome.errorResponseBody
                is Outcome.Pending -> errorState.value = ErrorResponseBody("-1", "Network error")
                is Outcome.Idle -> errorState.value = ErrorResponseBody("-1", "Unknown error")
            }
        }
    }
}

