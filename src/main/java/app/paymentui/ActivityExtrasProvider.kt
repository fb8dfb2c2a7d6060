/*
 * Supplies one value from a payment activity, chosen by the type code: 0 builds a session timer
 * from the activity's timeout, 1 to 3 read intent extras, and any other code reads the token
 * string extra.
 */
package app.paymentui

import com.payment.paymentsdk.PaymentSdkActivity
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails

class ActivityExtrasProvider(
    @JvmField val activity: PaymentSdkActivity,
    @JvmField val type: Int
) : () -> Any? {
  override fun invoke(): Any? =
      when (type) {
        0 -> PaymentSdkActivity.newSessionTimer(activity, activity.timeoutInMillis)
        1 -> activity.intent.getBooleanExtra("ARG_IS_APM_ENABLED", false)
        2 -> activity.intent.getBooleanExtra("Is_SAM_PAY_ENABLED", false)
        3 ->
            activity.intent.getParcelableExtra<PaymentSdkConfigurationDetails>("configData")
        else -> activity.intent.getStringExtra("samsung_token")
      }
}
