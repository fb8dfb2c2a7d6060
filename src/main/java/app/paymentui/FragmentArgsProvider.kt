package app.paymentui

import com.payment.paymentsdk.b_2
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import androidx.lifecycle.ViewModelProvider as ViewModelLoader

class FragmentArgsProvider(
    @JvmField val fragment: b_2,
    @JvmField val type: Int
) : () -> Any? {
  /**
   * Types 0–3 give null when the fragment has no arguments. Other types need an attached fragment,
   * since requireActivity throws otherwise.
   */
  override fun invoke(): Any? =
      when (type) {
        0 -> fragment.arguments?.getBoolean("ARG_IS_APM_ENABLED", false)
        1 -> fragment.arguments?.getBoolean("Is_SAM_PAY_ENABLED", false)
        2 -> fragment.arguments?.getParcelable<PaymentSdkConfigurationDetails>("configData")
        3 -> fragment.arguments?.getString("samsung_token")
        else -> {
          val application = fragment.requireActivity().application
          val details = b_2.a(fragment)
          val x =
              ViewModelLoader(
                  fragment,
                  com.payment.paymentsdk.e_2(
                      application,
                      com.payment.paymentsdk.sharedclasses.validator.PaymentConfigurationValidator(details)))
          x.get(com.payment.paymentsdk.d_2::class.java)
        }
      }
}
