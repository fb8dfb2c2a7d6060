/*
 * Hosts the payment screens inside PaymentSdkActivity. Its arguments carry the configuration and
 * the alternative-method and token settings. In onCreate it subscribes, for its own lifecycle, to
 * the view model's four enablement streams and its validation-error stream, each through its own
 * adapter and handler. On first creation only, it then starts the view model with the
 * configuration. The handlers show the chosen screen through showPaymentScreen, which swaps it
 * into the container that onCreateView builds.
 */
package com.payment.paymentsdk

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.paymentui.ApmEnabledHandler
import app.paymentui.CreditCardEnabledHandler
import app.paymentui.FragmentArgsProvider
import app.paymentui.ObserverFunctionAdapter
import app.paymentui.SamsungPayHandler
import app.paymentui.TokenizationHandler
import com.payment.paymentsdk.helper.utilities.showErrorDialog
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.integrationmodels.PaymentSdkError

/**
 * The payment's host screen: its view model checks the configuration and says which payment screen
 * to show, and the screen is shown inside this one.
 */
@Suppress("UNCHECKED_CAST")
class PaymentSdkFragment : Fragment() {
    /**
     * Each value is resolved once, on first read, by the provider under its index.
     */
    private val isApmEnabled by lazy(FragmentArgsProvider(this, 0))
    private val isSamsungPayEnabled by lazy(FragmentArgsProvider(this, 1))
    private val configuration by lazy(FragmentArgsProvider(this, 2))
    private val samsungToken by lazy(FragmentArgsProvider(this, 3))
    private val viewModel by lazy(FragmentArgsProvider(this, 4))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate first reads the view model here, so it is resolved at that point.
        val model = viewModel as PaymentSdkViewModel
        // Each stream has its own adapter index and handler, and observing with this fragment
        // stops delivery once it is destroyed.
        model.apmEnabled.observe(this, ObserverFunctionAdapter(0, ApmEnabledHandler(this) as (Any?) -> Unit))
        model.creditCardEnabled.observe(this, ObserverFunctionAdapter(1, CreditCardEnabledHandler(this) as (Any?) -> Unit))
        model.samsungPayToken.observe(this, ObserverFunctionAdapter(2, SamsungPayHandler(this) as (Any?) -> Unit))
        model.tokenizationEnabled.observe(this, ObserverFunctionAdapter(3, TokenizationHandler(this) as (Any?) -> Unit))
        // Setting the result before the dialog means that any later finish of the activity returns
        // RESULT_ERROR with this message.
        model.validationError.observe(this) { message ->
            // The caller gets the validation error once the payer closes the dialog.
            requireActivity().setResult(PaymentSdkActivity.RESULT_ERROR, PaymentSdkActivity.errorResult(PaymentSdkError(-1, message, null)))
            showErrorDialog(requireActivity(), message)
        }
        // After a state restore, start is skipped, so the configuration is not run through again
        // on recreation.
        if (savedInstanceState == null) {
            // A null flag counts as false, and a null configuration or token is passed as is.
            model.start(configurationOf(this), isApmEnabled == true, isSamsungPayEnabled == true, samsungTokenOf(this))
        }
    }

    /**
     * The container's id is where showPaymentScreen puts each payment screen, so it must exist
     * before a screen is shown.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = R.id.payment_sdk_screen }

    companion object {
        /**
         * The keys match the extras that PaymentSdkActivity reads from its own intent.
         */
        fun newInstance(config: PaymentSdkConfigurationDetails?, isApmEnabled: Boolean, isSamsungPayEnabled: Boolean, samsungToken: String?) =
            PaymentSdkFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("configData", config)
                    putBoolean("ARG_IS_APM_ENABLED", isApmEnabled)
                    putBoolean("Is_SAM_PAY_ENABLED", isSamsungPayEnabled)
                    putString("samsung_token", samsungToken)
                }
            }

        /** The configuration of [f]'s payment. */
        fun configurationOf(f: PaymentSdkFragment): PaymentSdkConfigurationDetails? = f.configuration as PaymentSdkConfigurationDetails?

        /** The Samsung Pay token [f] was given. */
        fun samsungTokenOf(f: PaymentSdkFragment): String? = f.samsungToken as String?

        /** Shows [fragment] as [f]'s payment screen. */
        fun showPaymentScreen(f: PaymentSdkFragment, fragment: Fragment) {
            // replace keeps one payment screen at a time. The child manager ties that screen to
            // this fragment, and commit applies the change asynchronously on the main looper.
            f.childFragmentManager.beginTransaction().replace(R.id.payment_sdk_screen, fragment).commit()
        }
    }
}
