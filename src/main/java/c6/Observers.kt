package c6

import android.view.View
import androidx.lifecycle.Observer
import com.payment.paymentsdk.R
import com.payment.paymentsdk.apms.view.ApmsFragment
import com.payment.paymentsdk.apms.viewmodel.ApmSubmitState
import com.payment.paymentsdk.apms.viewmodel.IApmState
import com.payment.paymentsdk.d3s.view.ThreeDsFragment
import com.payment.paymentsdk.helper.extensions.findView
import com.payment.paymentsdk.helper.extensions.setVisible
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.sharedclasses.base.BasePaymentFragment
import com.payment.paymentsdk.sharedclasses.model.Outcome
import com.payment.paymentsdk.sharedclasses.model.response.ErrorResponseBody
import com.payment.paymentsdk.sharedclasses.model.response.TransactionResponseBody

/** Shows or hides the screen's progress bar. */
internal class ViewRenderer(private val view: View) : Observer<Boolean> {
    /**
     * The progress bar is looked up on every change and is visible while the value is true.
     */
    override fun onChanged(value: Boolean) = view.findView<View>(R.id.progress_bar).setVisible(value)
}

/** Tells the fragment whether a payment is under way. */
internal class ProgressObserver(private val fragment: BasePaymentFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        // Hiding the progress bar depends on a false value arriving after the true one.
        if (value) fragment.showProgress() else fragment.hideProgress()
    }
}

/** Ends the payment with the transaction or the gateway's error body. */
internal class PaymentResultObserver(private val fragment: BasePaymentFragment) : Observer<Any> {
    override fun onChanged(value: Any) {
        // Any other value is ignored, and the payment does not end.
        when (value) {
            is TransactionResponseBody -> fragment.finishWithResponse(value)
            is ErrorResponseBody -> fragment.finishWithError(value)
        }
    }
}

/** Takes the payer to the page of a submitted alternative-method payment. */
internal class NavigationObserver(private val fragment: ApmsFragment) : Observer<ApmSubmitState?> {
    override fun onChanged(value: ApmSubmitState?) {
        // A null state, or one without a redirect, shows nothing.
        val redirect = value?.redirect ?: return
        // requireArguments throws when the fragment has no arguments; a missing "ptConfig" passes
        // a null profile id.
        val profileId = fragment.requireArguments().getParcelable<PaymentSdkConfigurationDetails>("ptConfig")?.profileId
        fragment.showFragment(ThreeDsFragment.newInstance(profileId, redirect.redirectUrl, redirect.returnX, redirect.tranRef))
    }
}

/**
 * Kind 0 watches the configuration state and ends an invalid one with its validation message;
 * kind 1 watches the flow and ends it with the network error when the gateway was unreachable,
 * otherwise with the generic error.
 */
internal class FlowObserver(private val fragment: BasePaymentFragment, private val kind: Int) : Observer<Any> {
    override fun onChanged(value: Any) {
        if (kind == 0) {
            // Valid states are ignored.
            if (value is IApmState.Invalid) fragment.finishWithValidationError(value.message)
            return
        }
        // Only Outcome.Pending counts as an unreachable gateway. Every other value gives the
        // generic text, always with code "-1".
        val text = if (value == Outcome.Pending) R.string.payment_sdk_error_network else R.string.payment_sdk_error_generic
        fragment.finishWithError(ErrorResponseBody("-1", fragment.getString(text)))
    }
}
