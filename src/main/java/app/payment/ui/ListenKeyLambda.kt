/*
 * With kind 0, returns the sheet's "keyToListen" argument, or null if it is absent. Any other kind
 * dismisses the sheet and returns Unit.
 */
package app.payment.ui

import com.payment.paymentsdk.creditcard.view.CardSelectionSheet

internal class ListenKeyLambda(private val sheet: CardSelectionSheet, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (kind!=0)
            {
                sheet.dismiss()
                return Unit
            }
        return sheet.arguments?.getString("keyToListen")
    }
}
