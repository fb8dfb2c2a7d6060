/*
 * Supplies SamsungPayViewModel instances to ViewModelProvider, passing the repository and the
 * possibly null configuration straight through.
 */
package com.payment.paymentsdk.samsungpay.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.samsungpay.model.repo.SamsungPayRepository
import com.payment.paymentsdk.samsungpay.viewmodel.SamsungPayViewModel
import com.payment.paymentsdk.sharedclasses.validator.PaymentConfigurationValidator

internal class SamsungPayViewModelFactory(
    private val repo: SamsungPayRepository,
    private val configDataValidator: PaymentConfigurationValidator,
    private val configData: PaymentSdkConfigurationDetails?
) : ViewModelProvider.Factory {
    @Override
    override fun <T : ViewModel> create(modelClass: Class<T>): T {


        // isAssignableFrom also accepts a request for a supertype such as ViewModel itself; any
        // other class falls through to the exception.
        if ((modelClass.isAssignableFrom(SamsungPayViewModel::class.java))) {
            // T is erased at runtime, so the cast is unchecked; the assignability check above is
            // what makes it hold.
            @Suppress("UNCHECKED_CAST")
            return SamsungPayViewModel(repo,  configData) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
