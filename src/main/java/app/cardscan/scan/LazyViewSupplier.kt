/*
 * A function object whose index decides what invoke returns. Some indexes give a fresh view, some
 * give a flag from the scan request, one gives the request read from the intent, and any other
 * index gives a ScanViews.
 */
package app.cardscan.scan

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.getbouncer.cardscan.ui.CardScanActivity

class LazyViewSupplier(private val activity: CardScanActivity, private val index: Int) :
    () -> Any {
    override fun invoke(): Any {
        // The index picks the value; 2 gives showProgress and 3 gives readName.
        return when (index) {
            0 -> ImageView(activity)
            // Reading scanRequest.value forces that lazy request to be created first.
            1 -> (activity.scanRequest.value as ScanRequest).readExpiry
            2 -> (activity.scanRequest.value as ScanRequest).showProgress
            3 -> (activity.scanRequest.value as ScanRequest).readName
            4 -> {
                // When the intent has no "request" extra, a default ScanRequest(true, false,
                // false) is used.
                activity.intent.getParcelableExtra<ScanRequest>("request")
                    ?: ScanRequest(true, false, false)
            }
            5 -> View(activity)
            6 -> ProgressBar(activity)
            7 -> TextView(activity)
            else -> ScanViews(
                activity.readExpiry.value as Boolean,
                activity.readName.value as Boolean,
                activity,
                activity
            )
        }
    }
}
