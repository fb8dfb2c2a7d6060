package app.paymentui

import com.payment.paymentsdk.b_2

class CreditCardEnabledHandler(
    @JvmField val activity: b_2
) : (Boolean) -> Unit {
  /**
   * Acts only on true. Throws when b_2.a(activity) is null.
   */
  override fun invoke(enabled: Boolean) {
    if (enabled)
        b_2.a(
            activity,
            com.payment.paymentsdk.creditcard.view.CardFormFragment.newInstance(b_2.a(activity)!!))
  }
}
