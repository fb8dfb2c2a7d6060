// Stand-in for the scan framework's result aggregator: takes the frame loop's result for each frame,
// keeps the frames by what they showed, tells the interim results, and gives the final result once the
// same number was read three times.
package com.getbouncer.cardscan.ui.result

import app.cardscan.scan.VKey
import p2.FrameResult

class MainLoopAggregator(
    private val finalListener: u2.a_2<FinalResult>,
    private val interimListener: u2.n_2<InterimResult>,
) : u2.FrameHandler {
    private val readings = HashMap<String, Int>()
    private val savedFrames = HashMap<VKey, MutableList<Any?>>()
    private val started = System.currentTimeMillis()
    private var frames = 0L
    private var done = false

    override suspend fun onResult(output: Any?, frame: Any?): Boolean {
        if (done) return true
        val result = output as FrameResult
        frames++
        savedFrames.getOrPut(VKey(result.hasCard, result.pan != null)) { ArrayList() }.add(frame)
        if (!result.hasCard) {
            interimListener.q()
            return false
        }
        interimListener.n(InterimResult(result.pan))
        val pan = result.pan ?: return false
        val count = (readings[pan] ?: 0) + 1
        readings[pan] = count
        if (count >= REQUIRED_READINGS) {
            done = true
            val rate = u2.r_2(frames, y2.a_2(System.currentTimeMillis() - started))
            finalListener.a(FinalResult(pan, savedFrames, rate))
        }
        return done
    }

    override fun onError(t: Throwable) = finalListener.b(t)

    /** The number read, the frames kept by what they showed, and the frame rate of the scan. */
    class FinalResult(val pan: String?, val savedFrames: Map<VKey, List<Any?>>, val averageFrameRate: u2.r_2)

    /** The number read from the latest frame, if any. */
    class InterimResult(val pan: String?)

    private companion object {
        const val REQUIRED_READINGS = 3
    }
}
