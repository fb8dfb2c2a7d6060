/*
 * Builds a Samsung Pay transaction request from the SDK configuration and a token string, then
 * submits it through the repository and posts what comes back to a LiveData that the UI observes.
 * createTransactionRequest is the synchronous build step, and submitPayment chains it with the
 * suspending network call.
 */
package com.payment.paymentsdk.samsungpay.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.payment.paymentsdk.helper.base.BaseViewModel
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.samsungpay.model.TransactionRequestBuilder
import com.payment.paymentsdk.samsungpay.model.repo.SamsungPayRepository
import com.payment.paymentsdk.sharedclasses.model.request.TransactionRequestBody
import kotlinx.coroutines.launch

internal class SamsungPayViewModel(
    private val repo: SamsungPayRepository,
    private val configData: PaymentSdkConfigurationDetails?
) : BaseViewModel() {

    private val loading = MutableLiveData<Any>()
    private val result = MutableLiveData<Any>()
    private val error = MutableLiveData<Any>()

    fun createTransactionRequest(
        pkDataForCreateToken: String?,
        ptConfigData: PaymentSdkConfigurationDetails
    ): TransactionRequestBody {
        return TransactionRequestBuilder(ptConfigData)
            .withSamsungPayToken(pkDataForCreateToken)
            .withRequestInfo(getRequestInfo())
            .build()
    }

    fun submitPayment(pkDataForCreateToken: String?) {
        // configData may be null in the constructor but is required here; a null value makes !!
        // throw before any request is built.
        val ptConfigData = this.configData!!
        val transactionRequest = createTransactionRequest(pkDataForCreateToken, ptConfigData)
        // Only the repository call runs in viewModelScope, so it is cancelled when the view model
        // is cleared; postValue lets the result be set off the main thread.
        viewModelScope.launch {
            result.postValue(repo.submitTransaction(transactionRequest))
        }
    }

    fun getLoading(): MutableLiveData<Any> {
        return loading
    }

    fun getError(): MutableLiveData<Any> {
        return error
    }

    fun getResult(): MutableLiveData<Any> {
        return result
    }
}
