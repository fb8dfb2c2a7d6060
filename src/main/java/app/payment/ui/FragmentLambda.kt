/*
 * Runs one card-form action per instance, picked by the constructor integer: dismiss the sheet,
 * build CurrencyNames from the context, open the sheet tagged "kb" or "ks", or trigger the
 * activity's back action. Any other mode returns the "ptConfig" parcelable from the arguments.
 */
package app.payment.ui

import com.payment.paymentsdk.creditcard.view.CardFormFragment
import com.payment.paymentsdk.helper.utilities.CurrencyNames
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails

class FragmentLambda(private val fragment:CardFormFragment,kind:Int):()->Any?
{
    override fun invoke():Any? {
        when(mode) {
            0 -> {
                fragment.dismissSheet()
            }
            1 -> {
                return CurrencyNames(fragment.requireContext())
            }
            2 -> {
                CardFormFragment.openSheet(fragment, "kb")
            }
            3 ->{
                CardFormFragment.openSheet(fragment, "ks")
            }
            4 -> {
                fragment.requireActivity().onBackPressed()
            }
            else ->{
                return fragment.arguments?.getParcelable<PaymentSdkConfigurationDetails>("ptConfig")
            }
        }
        // The action modes end here and return Unit; only mode 1 and the default branch return a
        // real value.
        return Unit
    }

    val mode=kind
}
