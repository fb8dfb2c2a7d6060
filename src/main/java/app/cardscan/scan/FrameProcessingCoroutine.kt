package app.cardscan.scan

import com.getbouncer.cardscan.ui.CardScanActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Reads the saved [frames] in the main loop; its result finishes the scan, its failure cancels it. */
class FrameProcessingCoroutine(
    private val activity: CardScanActivity,
    private val frames: List<Any?>,
    private val fastFrameRate: Boolean,
) {
    suspend fun run() {
        val listener = object : r2.g_2 {
            override fun a(result: r2.h_2) {
                // FinishScanCoroutine always runs on Dispatchers.Main, whatever thread delivers
                // the result.
                activity.launch(Dispatchers.Main) { FinishScanCoroutine(result, activity).run() }
            }

            // Failures take the same route as camera errors: activity.b.
            override fun b(t: Throwable) = activity.b(t)
        }
        ProcessingSetupCoroutine(activity.scanViews.value as ScanViews, activity, fastFrameRate, listener, frames, activity).run()
    }
}
