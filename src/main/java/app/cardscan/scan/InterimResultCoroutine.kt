package app.cardscan.scan

import com.getbouncer.cardscan.ui.result.MainLoopAggregator.InterimResult

/** A card is seen: the state says so and the result text shows the number read so far. */
class InterimResultCoroutine(private val result: InterimResult, private val activity: BaseScanActivity) {
    fun run() {
        activity.setState(G2.q_2.a)
        // The text is set only if the state change took effect; a null number shows as empty.
        if (activity.Q == G2.q_2.a) activity.getResultTextView().text = result.pan.orEmpty()
    }
}
