/*
 * Base activity that receives the analyzer callbacks. The final-result, interim-result and q()
 * callbacks each launch a helper coroutine on the main dispatcher, which does the UI work. The
 * error callbacks cancel the scan. The class also guards state transitions and exposes a result
 * text view that is created lazily.
 */
package app.cardscan.scan

import G2.x_2
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.widget.TextView
import com.getbouncer.cardscan.ui.CardScanActivity
import com.getbouncer.cardscan.ui.result.MainLoopAggregator.FinalResult
import com.getbouncer.cardscan.ui.result.MainLoopAggregator.InterimResult
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseScanActivity : x_2(), u2.a_2<FinalResult>,
    u2.n_2<InterimResult> {
    /**
     * The view is built only on the first getResultTextView call, and onCreate makes that first
     * call.
     */
    private val resultTextViewLazy = lazy(app.tasks.TaskDispatcher(this, 7))
    private val startedFlag = AtomicBoolean(false)
    private val finishedFlag = AtomicBoolean(false)
    val previewSize: Size = ScanDefaults.PREVIEW_SIZE

    /**
     * This suspend function returns as soon as the launch is queued; the result is applied later
     * on the main thread.
     */
    override suspend fun a(result: FinalResult) {
        launch(Dispatchers.Main) {
            ApplyFinalResultCoroutine(this@BaseScanActivity, result).run()
        }
    }

    /**
     * Both error callbacks log the error, report it through resultListener, then call l().
     */
    override fun b(t: Throwable) {
        Log.e("Bouncer", "Canceling scan due to analyzer error", t)
        (this as CardScanActivity).resultListener.onScanFailed(t)
        l()
    }

    override fun e(t: Throwable) {
        Log.e("Bouncer", "Canceling scan due to analyzer error", t)
        (this as CardScanActivity).resultListener.onScanFailed(t)
        l()
    }

    override suspend fun n(result: InterimResult) {
        launch(Dispatchers.Main) {
            InterimResultCoroutine(result, this@BaseScanActivity).run()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calling getResultTextView here forces the lazy view into existence, after
        // super.onCreate, and attaches its click handler.
        getResultTextView().setOnClickListener(com.google.android.material.datepicker.l_2(this, 8))
    }

    override suspend fun q() {
        launch(Dispatchers.Main) {
            ActivityUpdateCoroutine(this@BaseScanActivity).run()
        }
    }

    /**
     * Setting the current state again does nothing. Once the current state's a flag is true, no
     * later state is accepted. Q is assigned only after E runs, so E still sees the previous state
     * in Q.
     */
    fun setState(state: G2.v_2) {
        if (state != Q) {
            val current = Q
            if (current == null || !current.a) {
                R = state
                E(state)
                Q = state
            }
        }
    }

    /**
     * The cast holds because the lazy supplier yields a TextView.
     */
    fun getResultTextView(): TextView = resultTextViewLazy.value as TextView
}
