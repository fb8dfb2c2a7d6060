/*
 * Routes one message from the card form to a handler chosen by the integer given at construction.
 * Mode 0 sets the billing country, mode 1 sets the shipping country, and mode 2 passes a
 * transaction result. Any other mode passes an error. Each branch casts the message without
 * checking, so the message type must match the mode.
 */
package app.payment.ui

import android.os.Bundle
import com.payment.paymentsdk.creditcard.view.CardFormFragment
import com.payment.paymentsdk.sharedclasses.model.response.ErrorResponseBody
import com.payment.paymentsdk.sharedclasses.model.response.TransactionResponseBody

class BillingShippingLambda(private val fragment:CardFormFragment,kind:Int):(Any?)->Unit
{
    override operator fun invoke(message: Any?) {
        when(mode)
        {
            2->
            {
                fragment.onTransactionResult(message as TransactionResponseBody)
            }
            1->
            {
                // "countryIso" is split on commas, so "X,Y" gives ("X", "Y"). When the key is
                // absent, the first argument is null and the second is an empty string.
                val countryData: List<String>? =
                    (message as Bundle).getString("countryIso")?.split(",")
                fragment.expandableShippingInfo.setCountry(
                    countryData?.get(
                        0
                    ), countryData?.get(1) ?: ""
                )
            }
            0->
            {
                val countryData: List<String>? =
                    (message as Bundle).getString("countryIso")?.split(",")
                fragment.expandableBillingInfo.setCountry(
                    countryData?.get(
                        0
                    ), countryData?.get(1) ?: ""
                )
            }
            else->
            {
                // The cast is to a nullable type, so a null message reaches onErrorResult as null.
                fragment.onErrorResult(message as ErrorResponseBody?)
            }
        }
    }

    val mode=kind
}
