package app.cardscan.scan

import com.getbouncer.cardscan.ui.result.MainLoopAggregator
import com.getbouncer.cardscan.ui.result.MainLoopAggregator.FinalResult
import com.getbouncer.cardscan.ui.result.MainLoopAggregator.InterimResult
import kotlinx.coroutines.Job

/**
 * The running parts of a scan: the frame loop that finds the card and the main loop that reads it,
 * with their pools and jobs. [expiryEnabled] allows reading the expiry, [nameEnabled] the holder's name.
 */
class ScanViews(
    @JvmField val expiryEnabled: Boolean,
    @JvmField val nameEnabled: Boolean,
    finalListener: u2.a_2<FinalResult>,
    interimListener: u2.n_2<InterimResult>,
) : AutoCloseable {
    /**
     * Read across threads; only close sets it, and nothing clears it again.
     */
    @Volatile
    var isFinished = false
        private set
    /**
     * The aggregator receives both listeners: the final result and the interim results.
     */
    val frameHandler = MainLoopAggregator(finalListener, interimListener)
    var framePool: u2.q_2? = null
    var frameLoop: u2.C_2? = null
    var frameLoopJob: Job? = null
    var lifecycleObserver: r2.c_2? = null
    var mainLoopPool: u2.q_2? = null
    var mainLoop: u2.w? = null
    var mainLoopJob: Job? = null

    /** Ends the scan: both loops stop. */
    override fun close() {
        // Set before the cancels, so anything checking the flag during cancellation already sees
        // the scan as over.
        isFinished = true
        frameLoopJob?.cancel()
        // A null job never started and is skipped; calling close twice does no harm.
        mainLoopJob?.cancel()
    }
}
