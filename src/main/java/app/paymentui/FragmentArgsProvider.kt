/*
 * Supplies one value for a payment fragment, chosen by the type code: 0 to 3 read its arguments
 * bundle, and any other code gets the fragment's PaymentSdkViewModel.
 */
package app.paymentui

import com.payment.paymentsdk.PaymentSdkFragment
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import androidx.lifecycle.ViewModelProvider

class FragmentArgsProvider(
    @JvmField val fragment: PaymentSdkFragment,
    @JvmField val type: Int
) : () -> Any? {
  override fun invoke(): Any? =
      when (type) {
        // Null when the fragment has no arguments bundle, so codes 0 to 3 can yield null even for
        // the boolean flags.
        0 -> fragment.arguments?.getBoolean("ARG_IS_APM_ENABLED", false)
        1 -> fragment.arguments?.getBoolean("Is_SAM_PAY_ENABLED", false)
        2 -> fragment.arguments?.getParcelable<PaymentSdkConfigurationDetails>("configData")
        3 -> fragment.arguments?.getString("samsung_token")
        else -> {
          val application = fragment.requireActivity().application
          val details = PaymentSdkFragment.configurationOf(fragment)
          // ViewModelProvider returns the instance already stored for this fragment if there is
          // one, so the factory and validator are only used on first creation.
          ViewModelProvider(
              fragment,
              com.payment.paymentsdk.PaymentSdkViewModelFactory(
                  application,
                  com.payment.paymentsdk.sharedclasses.validator.PaymentConfigurationValidator(details)))
              .get(com.payment.paymentsdk.PaymentSdkViewModel::class.java)
        }
      }
}
