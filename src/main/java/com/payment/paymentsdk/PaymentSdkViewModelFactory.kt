/*
 * Gives ViewModelProvider a PaymentSdkViewModel built with the application and validator this
 * factory holds, and refuses any other class.
 */
package com.payment.paymentsdk

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.payment.paymentsdk.sharedclasses.validator.PaymentConfigurationValidator

/** Makes the host screen's view model over [validator]. */
class PaymentSdkViewModelFactory(private val application: Application, private val validator: PaymentConfigurationValidator) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A request for a class that PaymentSdkViewModel cannot be assigned to fails here with
        // IllegalArgumentException.
        if (!modelClass.isAssignableFrom(PaymentSdkViewModel::class.java)) throw IllegalArgumentException("Unknown ViewModel class")
        @Suppress("UNCHECKED_CAST")
        return PaymentSdkViewModel(application, validator) as T
    }
}
