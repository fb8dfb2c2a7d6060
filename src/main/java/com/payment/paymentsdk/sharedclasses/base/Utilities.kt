package com.payment.paymentsdk.sharedclasses.base

import androidx.fragment.app.Fragment
import com.payment.paymentsdk.helper.utilities.DeviceInfoProvider

/** The device info of the activity that hosts [fragment]. */
internal fun createUtilities(fragment: Fragment) = DeviceInfoProvider(fragment.requireActivity())
