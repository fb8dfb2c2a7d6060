/*
 * Base fragment that ends a payment flow by handing a result, an error, a validation error or a
 * cancel to its host activity, which must implement ActivityReturnResult, and then clears the
 * in-progress state. The in-progress flag is kept locally and mirrored to the activity when it
 * implements PaymentProgressListener; showProgress and hideProgress drive the same path.
 */
package com.payment.paymentsdk.sharedclasses.base

import androidx.fragment.app.Fragment
import com.payment.paymentsdk.PaymentProgressListener
import com.payment.paymentsdk.helper.utilities.DeviceInfoProvider
import com.payment.paymentsdk.integrationmodels.PaymentSdkError
import com.payment.paymentsdk.sharedclasses.interfaces.ActivityReturnResult
import com.payment.paymentsdk.sharedclasses.model.response.ErrorResponseBody
import com.payment.paymentsdk.sharedclasses.model.response.TransactionResponseBody
import com.payment.paymentsdk.sharedclasses.model.response.toPaymentSdkTransactionDetails

open class BasePaymentFragment : Fragment(), PaymentProgressListener {

    private var paymentInProgress = true

    internal fun finishWithError(errorResponseBody: ErrorResponseBody?) {
        // A missing body or a non-numeric code gives a null error code: "401" yields 401, "abc"
        // yields null.
        val err = errorResponseBody?.code?.toIntOrNull()


        (requireActivity() as ActivityReturnResult).returnErrorToTheCaller(
            PaymentSdkError(
                err,
                errorResponseBody?.msg,
                errorResponseBody?.trace,
            )
        )
        notifyPaymentInProgress(false)

    }

    internal fun finishWithResponse(response: TransactionResponseBody) {
        (requireActivity() as ActivityReturnResult).returnPaymentFinishedToTheCaller(response.toPaymentSdkTransactionDetails())
        notifyPaymentInProgress(false)
    }

    internal fun finishWithValidationError(validationMsg: String) {
        (requireActivity() as ActivityReturnResult).returnErrorToTheCaller(
            PaymentSdkError(
                -1,
                validationMsg,
                null
            )
        )
        notifyPaymentInProgress(false)
    }

    private fun notifyPaymentInProgress(inProgress: Boolean) {
        paymentInProgress = inProgress
        (activity as? PaymentProgressListener)?.setPaymentInProgress(inProgress)
    }

    internal fun hideProgress() = notifyPaymentInProgress(false)

    /**
     * Created on first access and cached for the fragment's lifetime.
     */
    internal val utilities: DeviceInfoProvider by lazy {
        createUtilities(this)
    }

    internal fun finishWithCancel() {
        (requireActivity() as ActivityReturnResult).returnCancelToTheCaller()
        notifyPaymentInProgress(false)
    }

    internal fun showProgress() = notifyPaymentInProgress(true)


    /**
     * Final, so subclasses cannot change it; it only updates the local flag and, unlike
     * notifyPaymentInProgress, does not forward to the activity.
     */
    final override fun setPaymentInProgress(inProgress: Boolean) {
        paymentInProgress = inProgress
    }
}
