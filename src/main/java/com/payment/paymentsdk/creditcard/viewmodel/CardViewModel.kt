/*
 * Turns card form fields into a transaction request and submits it off the UI thread through the
 * repository. submitTransaction builds the body from the stored configuration. It then posts true
 * to status, the repository's reply to result, and false to status, so observers can show progress
 * around the call.
 */
package com.payment.paymentsdk.creditcard.viewmodel

import androidx.lifecycle.viewModelScope
import com.payment.paymentsdk.creditcard.model.TransactionRequestBuilder
import com.payment.paymentsdk.creditcard.model.repo.CardRepository
import com.payment.paymentsdk.helper.base.BaseViewModel
import com.payment.paymentsdk.helper.livedata.EventLiveData
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.sharedclasses.model.request.TransactionRequestBody
import kotlinx.coroutines.launch

internal class CardViewModel(
    private val repo: CardRepository,
    private val configData: PaymentSdkConfigurationDetails?
) : BaseViewModel(
) {
    val result = EventLiveData<TransactionContinuationResult>()
    val status = EventLiveData<Boolean>()
    fun buildRequestBody(
        cardNumber: String,
        expYear: String,
        expMonth: String,
        holderName: String,
        cvv: String,
        ptConfigData: PaymentSdkConfigurationDetails,
        threeDs: Boolean
    ): TransactionRequestBody {
        return TransactionRequestBuilder(ptConfigData).cardNumber(cardNumber).cvv(cvv)
            .secureInfo(billingInfo()).expMonth(expMonth).expYear(expYear).holderName(holderName)
            .threeDs(threeDs).build()
    }

    fun submitTransaction(
        cardNumber: String,
        expYear: String,
        expMonth: String,
        holderName: String,
        cvv: String,
        threeDs: Boolean
    ) {
        // configData must be non-null here. A null configuration throws before any request is
        // built or any status is posted.
        configData!!.let {
            val body =
                buildRequestBody(cardNumber, expYear, expMonth, holderName, cvv, it, threeDs)
            // The coroutine runs in viewModelScope, so it is cancelled with the view model.
            // postValue lets the values be set from the coroutine's thread.
            viewModelScope.launch {
                status.postValue(true)
                result.postValue(repo.submitTransaction(body))
                status.postValue(false)
            }
        }
    }
}
