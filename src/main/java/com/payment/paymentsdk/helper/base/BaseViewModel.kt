package com.payment.paymentsdk.helper.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.payment.paymentsdk.sharedclasses.base.BaseBillingShippingDetails
import com.payment.paymentsdk.sharedclasses.model.request.PtDeviceInfo

/** What every payment screen's view model keeps: the device and billing info sent with a request, and the screen's states. */
internal open class BaseViewModel : ViewModel() {
    /**
     * Kept only in memory and lost when the view model is cleared.
     */
    private var deviceInfo: PtDeviceInfo? = null
    private var billing: BaseBillingShippingDetails? = null

    /** Whether the screen shows its loading state. */
    val renderState = MutableLiveData<Boolean>()

    /** An outcome that ends the flow with no transaction (the gateway unreachable, or an unknown answer). */
    val flowEvents = MutableLiveData<Any>()

    /** The payment's end: the transaction, or the gateway's error body. */
    val paymentResults = MutableLiveData<Any>()

    /** Whether a payment is under way. */
    val progressEvents = MutableLiveData<Boolean>()

    fun setDeviceInfo(info: PtDeviceInfo?) {
        deviceInfo = info
    }

    /**
     * Gives the same value as getRequestInfo.
     */
    fun getDeviceInfo(): PtDeviceInfo? = deviceInfo

    /** The device info that a request carries. */
    fun getRequestInfo(): PtDeviceInfo? = deviceInfo

    /**
     * Replaces any earlier details; null clears them.
     */
    fun setBillingInfo(details: BaseBillingShippingDetails?) {
        billing = details
    }

    /** The billing details the payer confirmed on the screen. */
    fun billingInfo(): BaseBillingShippingDetails? = billing
}
