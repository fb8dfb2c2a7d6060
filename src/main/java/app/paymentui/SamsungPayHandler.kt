package app.paymentui

import com.payment.paymentsdk.b_2

class SamsungPayHandler(@JvmField val activity: b_2) : (String) -> Unit {
  /**
   * Acts on every call. Throws if either value read from activity is null.
   */
  override fun invoke(token: String) {
    b_2.a(
        activity,
        com.payment.paymentsdk.samsungpay.view.a_2.f.a(b_2.a(activity)!!, b_2.b(activity)!!))
  }
}
