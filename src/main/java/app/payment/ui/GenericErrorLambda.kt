/*
 * Reports a generic failure to the card form as an error body with code "-1" and the generic error
 * string, ignoring the Boolean argument.
 */
package app.payment.ui

import com.payment.paymentsdk.R
import com.payment.paymentsdk.creditcard.view.CardFormFragment
import com.payment.paymentsdk.sharedclasses.model.response.ErrorResponseBody

class GenericErrorLambda(private val fragment: CardFormFragment) : (Boolean) -> Unit {
    override fun invoke(p1:Boolean) {
        fragment.onErrorResult(ErrorResponseBody("-1", fragment.getString(R.string.payment_sdk_error_generic)))
    }
}
