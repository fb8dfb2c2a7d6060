/*
 * Builds a payment request body from the SDK configuration and submits it through the repository
 * in the view model's coroutine scope. A caller first builds the body with buildRequestBody and
 * then passes it to submitTransaction. When the repository returns, the loading and progress flags
 * from the base view model are cleared. The outcome then goes to exactly one LiveData:
 * submitState, paymentResults or flowEvents.
 */
package com.payment.paymentsdk.apms.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.payment.paymentsdk.apms.model.ApmsRequestBuilder
import com.payment.paymentsdk.apms.model.repo.ApmsRepository
import com.payment.paymentsdk.helper.base.BaseViewModel
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.sharedclasses.model.Outcome
import com.payment.paymentsdk.sharedclasses.model.request.TransactionRequestBody
import com.payment.paymentsdk.sharedclasses.model.response.TransactionResponseBody
import kotlinx.coroutines.launch

internal class ApmViewModel(private val repository: ApmsRepository) : BaseViewModel() {
    val configState = MutableLiveData<IApmState>()
    /**
     * Set only when the outcome is a success, holding the response body wrapped for observers.
     */
    val submitState = MutableLiveData<ApmSubmitState?>()
    /**
     * A new builder is made on each call, so no builder state carries over between requests; the
     * method names and device info are attached before build.
     */
    fun buildRequestBody(ptConfigData: PaymentSdkConfigurationDetails): TransactionRequestBody {
         return ApmsRequestBuilder(ptConfigData)
                    .setApmNames(ptConfigData.alternativePaymentMethods)
                    .setDeviceInfo(getDeviceInfo())
                    .build()
    }
    fun submitTransaction(body: TransactionRequestBody) {
        // viewModelScope runs on the main dispatcher, so LiveData values are set directly with
        // value; the job is cancelled when the view model is cleared.
        viewModelScope.launch {
            val outcome = repository.submitTransaction(body)
            // Both flags are cleared before the outcome is dispatched, whatever its kind, so
            // loading ends even on failure.
            renderState.value = false
            progressEvents.value = false
            // A redirect is followed; a transaction or an error body ends the payment; the rest
            // ends it with a network or a generic error.
            when (outcome) {
                is Outcome.Success -> submitState.value = ApmSubmitState(outcome.value as TransactionResponseBody)
                is Outcome.Value -> paymentResults.value = outcome.value
                is Outcome.Failure -> paymentResults.value = outcome.errorResponseBody
                else -> flowEvents.value = outcome
            }
        }
    }

}
