package com.payment.paymentsdk

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.payment.paymentsdk.sharedclasses.validator.PaymentConfigurationValidator

/** Makes the host screen's view model over [validator]. */
class e_2(private val application: Application, private val validator: PaymentConfigurationValidator) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(d_2::class.java)) throw IllegalArgumentException("Unknown ViewModel class")
        @Suppress("UNCHECKED_CAST")
        return d_2(application, validator) as T
    }
}
