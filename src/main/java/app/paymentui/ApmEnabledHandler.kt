package app.paymentui

import com.payment.paymentsdk.PaymentSdkFragment

class ApmEnabledHandler(@JvmField val fragment: PaymentSdkFragment) : (Boolean) -> Unit {
  /**
   * Acts only on true. Throws when PaymentSdkFragment.configurationOf(fragment) is null.
   */
  override fun invoke(enabled: Boolean) {
    if (enabled)
        PaymentSdkFragment.showPaymentScreen(fragment, com.payment.paymentsdk.apms.view.ApmsFragment.newInstance(PaymentSdkFragment.configurationOf(fragment)!!))
  }
}
