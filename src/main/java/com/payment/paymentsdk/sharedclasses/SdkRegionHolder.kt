package com.payment.paymentsdk.sharedclasses

import com.payment.paymentsdk.integrationmodels.PaymentSdkRegion

/**
 * Holds the current [PaymentSdkRegion] used by the PaymentSdk.
 */
object SdkRegionHolder {

    /**
     * The currently selected [PaymentSdkRegion].
     *
     * Defaults to [PaymentSdkRegion.GLOBAL] if not explicitly set.
     */
    var region: PaymentSdkRegion = PaymentSdkRegion.GLOBAL
}
