/*
 * Gives ViewModelProvider a D3sViewModel over the repository this factory holds, and refuses other
 * classes with IllegalArgumentException.
 */
package com.payment.paymentsdk.d3s.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.payment.paymentsdk.d3s.model.repo.D3sRepository
import com.payment.paymentsdk.d3s.viewmodel.D3sViewModel

/** Makes the 3-D Secure view model over [repository]. */
internal class D3sViewModelFactory(private val repository: D3sRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(D3sViewModel::class.java)) throw IllegalArgumentException("Unknown ViewModel class")
        // After the check, T is D3sViewModel or one of its supertypes, so the cast holds.
        @Suppress("UNCHECKED_CAST")
        return D3sViewModel(repository) as T
    }
}
