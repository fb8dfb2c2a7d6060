package com.payment.paymentsdk.d3s.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.payment.paymentsdk.d3s.model.repo.D3sRepository
import com.payment.paymentsdk.d3s.model.responsewrappers.ResponseWrapper
import kotlinx.coroutines.launch

/** Looks up a transaction once the payer is back from the 3-D Secure or payment page. */
internal class D3sViewModel(private val repository: D3sRepository) : ViewModel() {
    /**
     * Holds the last answer, so an observer that comes back receives it again.
     */
    val result = MutableLiveData<ResponseWrapper>()

    fun queryTransaction(profileId: String, tranRef: String) {
        // Each call starts its own lookup, and the last one to finish sets the result.
        viewModelScope.launch { result.value = repository.queryTransaction(profileId, tranRef) }
    }
}
