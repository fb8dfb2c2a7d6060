/*
 * With mode 0, returns the sheet's "titles_key" list as a copy and fails if the list is absent.
 * Any other mode dismisses the sheet and returns Unit.
 */
package app.payment.ui

import com.payment.paymentsdk.creditcard.view.DiscountTitleSheet

internal class TitlesLambda(private val fragment:DiscountTitleSheet,kind:Int) :()->Any?
{
    override fun invoke():Any? {
        when (mode) {
            0 -> {
                return fragment.requireArguments().getStringArrayList("titles_key")!!.toList()
            }
            else -> {
                fragment.dismiss()
            }
           }
        return Unit
    }
    private val mode=kind
}
