package com.payment.paymentsdk.creditcard.view.customs

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.payment.paymentsdk.sharedclasses.base.BaseBillingShippingDetails

/** A billing or shipping section of the card form: the details it starts from and the country the payer picks. */
class ExpandableInfoView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /** Shows the chosen country; a click on it opens the country list. */
    val countryView = TextView(context).also { addView(it) }

    /**
     * Replaced whole by setCountry. Starts null until the form sets it.
     */
    var details: BaseBillingShippingDetails? = null

    /** The text the country is shown in, with %s for its name. */
    var countryFormat = "%s"

    fun setCountry(code: String?, name: String) {
        // With no details yet, a new set is made holding only the country code; every other field
        // is null.
        details = (details ?: BaseBillingShippingDetails(null, null, null, null, null, null, null, null)).copy(countryCode = code)
        // countryFormat needs one %s for the name to appear.
        countryView.text = String.format(countryFormat, name)
    }
}
