/*
 * Gives the ViewModelProvider a CardViewModel wired to the given repository and optional
 * configuration. Any other requested class is rejected with IllegalArgumentException.
 */
package com.payment.paymentsdk.creditcard.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.payment.paymentsdk.creditcard.model.repo.CardRepository
import com.payment.paymentsdk.creditcard.viewmodel.CardViewModel
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.sharedclasses.validator.PaymentConfigurationValidator

internal class CardViewModelFactory(
    private val repo: CardRepository,
    private val configDataValidator: PaymentConfigurationValidator,
    private val configData: PaymentSdkConfigurationDetails?,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of CardViewModel, so the unchecked cast to T
        // holds in each accepted case.
        if (modelClass.isAssignableFrom(CardViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CardViewModel(
                repo, configData
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
