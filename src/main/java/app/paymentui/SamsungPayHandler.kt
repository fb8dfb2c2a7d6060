package app.paymentui

import com.payment.paymentsdk.PaymentSdkFragment

class SamsungPayHandler(@JvmField val fragment: PaymentSdkFragment) : (String) -> Unit {
  /**
   * Acts on every call. Throws if either value read from fragment is null.
   */
  override fun invoke(token: String) {
    PaymentSdkFragment.showPaymentScreen(
        fragment,
        com.payment.paymentsdk.samsungpay.view.SamsungPayFragment.newInstance(PaymentSdkFragment.configurationOf(fragment)!!, PaymentSdkFragment.samsungTokenOf(fragment)!!))
  }
}
