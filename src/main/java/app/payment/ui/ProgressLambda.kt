/*
 * Toggles the card form's busy state: true shows the progress bar and disables the pay button, and
 * false does the reverse, so the button can't be pressed while the bar shows.
 */
package app.payment.ui

import android.view.View
import android.widget.Button
import com.payment.paymentsdk.R
import com.payment.paymentsdk.helper.extensions.findView
import com.payment.paymentsdk.helper.extensions.setVisible

class ProgressLambda(private val rootView: View) : (Boolean) -> Unit {
    override fun invoke(makeVisible:Boolean) {
        rootView.findView(R.id.cc_progress_bar)
            .setVisible(makeVisible)
        (rootView.findView(R.id.pt2_pay_button_id) as Button)
            .isEnabled = !makeVisible
    }
}
