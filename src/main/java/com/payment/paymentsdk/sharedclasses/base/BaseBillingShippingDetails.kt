package com.payment.paymentsdk.sharedclasses.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A billing or shipping address with the customer's contact details. */
@Parcelize
data class BaseBillingShippingDetails(
    val city: String?,
    val countryCode: String?,
    val email: String?,
    val name: String?,
    val phone: String?,
    val state: String?,
    val addressLine: String?,
    val zip: String?,
) : Parcelable
