/*
 * Handles a final scan result. It switches the activity state, then gathers saved frames from
 * three frame groups in a fixed order, capped at five or eight depending on the average frame
 * rate. It stores the predicted pan on the result listener's activity. Finally it launches
 * FrameProcessingCoroutine on the default dispatcher with those frames and a second frame-rate
 * flag.
 */
package app.cardscan.scan

import com.getbouncer.cardscan.ui.CardScanActivity
import com.getbouncer.cardscan.ui.result.MainLoopAggregator.FinalResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ApplyFinalResultCoroutine(private val activity: BaseScanActivity, private val result: FinalResult) {
    fun run() {
        activity.setState(G2.q_2.b)
        activity.o().k(activity)
        val scanActivity = activity as CardScanActivity
        val predictedPan = result.pan
        val value = scanActivity.scanViews.value as ScanViews
        val averageFrameRate = result.averageFrameRate
        val savedFrames = result.savedFrames
        val list = savedFrames[VKey(true, true)]
        val uri = list ?: emptyList()
        val list2 = savedFrames[VKey(true, false)]
        val str = list2 ?: emptyList()
        val list3 = savedFrames[VKey(false, true)]
        val uri2 = list3 ?: emptyList()

        // The cap is 5 only when the first comparison is positive and the second is not; every
        // other combination gives 8.
        val totalFrames = if (averageFrameRate.b.a(y2.a_2.a) > 0 && averageFrameRate.a(u2.r_2.a) <= 0) {
            5
        } else {
            8
        }
        // The concatenation order sets the priority: (true, true) frames first, then (true,
        // false), then (false, true). With group sizes 3, 2 and 4 and a cap of 5, this takes all
        // three of the first group and both of the second. take does not fail when fewer frames
        // exist than the cap.
        val selectedFrames = (uri + str + uri2).take(totalFrames)
        val fastFrameRate = result.averageFrameRate.a(u2.r_2.a) > 0

        val target = scanActivity.resultListener.activity as CardScanActivity
        // Set before processing starts, and later read as the result's pan.
        target.pan = predictedPan

        // The pan was assigned just above, before this launch, so the processing coroutine already
        // sees it. The heavy work runs off the main thread.
        target.launch(Dispatchers.Default) {
            FrameProcessingCoroutine(target, selectedFrames, fastFrameRate).run()
        }
    }
}
