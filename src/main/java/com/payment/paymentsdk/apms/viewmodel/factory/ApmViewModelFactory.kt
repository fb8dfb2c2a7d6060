/*
 * Creates ApmViewModel instances that share the given repository for a ViewModelProvider, and
 * throws for any requested class it cannot satisfy.
 */
package com.payment.paymentsdk.apms.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.payment.paymentsdk.apms.model.repo.ApmsRepository
import com.payment.paymentsdk.apms.viewmodel.ApmViewModel

internal class ApmViewModelFactory(private val repository: ApmsRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes of ApmViewModel, such as ViewModel itself; an
        // unrelated class throws.
        if (!modelClass.isAssignableFrom(ApmViewModel::class.java))
            throw IllegalArgumentException("Unknown ViewModel class")
        // The cast cannot be checked because T is erased; the check above is what makes it hold.
        @Suppress("UNCHECKED_CAST")
        return ApmViewModel(this.repository) as T
    }
}
