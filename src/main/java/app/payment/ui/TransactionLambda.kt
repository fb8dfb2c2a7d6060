/*
 * Stores the response's tranRef on the card form. It also builds a ThreeDsFragment from the
 * configured profile id and the response's redirect URL, return value and reference, and keeps it
 * in d3sRedirect.
 */
package app.payment.ui

import com.payment.paymentsdk.creditcard.view.CardFormFragment
import com.payment.paymentsdk.d3s.view.ThreeDsFragment
import com.payment.paymentsdk.sharedclasses.model.response.TransactionResponseBody

class TransactionLambda(private val fragment: CardFormFragment) : (TransactionResponseBody) -> Unit {
    override fun invoke(p1: TransactionResponseBody) {
        fragment.tranRef = p1.tranRef
        fragment.d3sRedirect = ThreeDsFragment.newInstance(
            CardFormFragment.getConfiguration(fragment)?.profileId,
            p1.redirectUrl,
            p1.returnX,
            p1.tranRef
        )
    }
}
