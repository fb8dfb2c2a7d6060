/*
 * Callback that replaces the fragment's payment screen with a tokenization fragment built from the
 * fragment's configuration, through PaymentSdkFragment.showPaymentScreen.
 */
package app.paymentui

import com.payment.paymentsdk.PaymentSdkFragment

class TokenizationHandler(
    @JvmField val fragment: PaymentSdkFragment
) : (Boolean) -> Unit {
  /**
   * Acts only on true. Throws when PaymentSdkFragment.configurationOf(fragment) is null.
   */
  override fun invoke(enabled: Boolean) {
    if (enabled)
        PaymentSdkFragment.showPaymentScreen(
            fragment,
            com.payment.paymentsdk.tokenizationpayment.view.TokenizationFragment.newInstance(PaymentSdkFragment.configurationOf(fragment)!!))
  }
}
