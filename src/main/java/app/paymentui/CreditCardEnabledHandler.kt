/*
 * Callback that swaps the host fragment's payment screen for a card form built from that
 * fragment's configuration, through PaymentSdkFragment.showPaymentScreen.
 */
package app.paymentui

import com.payment.paymentsdk.PaymentSdkFragment

class CreditCardEnabledHandler(
    @JvmField val fragment: PaymentSdkFragment
) : (Boolean) -> Unit {
  /**
   * Acts only on true. Throws when PaymentSdkFragment.configurationOf(fragment) is null.
   */
  override fun invoke(enabled: Boolean) {
    if (enabled)
        PaymentSdkFragment.showPaymentScreen(
            fragment,
            com.payment.paymentsdk.creditcard.view.CardFormFragment.newInstance(PaymentSdkFragment.configurationOf(fragment)!!))
  }
}
