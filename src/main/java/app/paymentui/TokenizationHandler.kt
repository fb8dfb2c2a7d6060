package app.paymentui

import com.payment.paymentsdk.b_2

class TokenizationHandler(
    @JvmField val activity: b_2
) : (Boolean) -> Unit {
  /**
   * Acts only on true. Throws when b_2.a(activity) is null.
   */
  override fun invoke(enabled: Boolean) {
    if (enabled)
        b_2.a(
            activity,
            com.payment.paymentsdk.tokenizationpayment.view.a_2.f.a(b_2.a(activity)!!))
  }
}
