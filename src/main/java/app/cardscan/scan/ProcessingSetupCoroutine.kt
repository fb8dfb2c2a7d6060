/*
 * Builds a three-model analyzer into a pool of two and wires it into a main loop that reports to
 * the listener. Every saved frame is queued into a channel for that loop. If no frame was queued,
 * a separate block is launched in place of the loop's channel run. The pool, loop and job are
 * stored on the views.
 */
package app.cardscan.scan

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class ProcessingSetupCoroutine(
    private val views: ScanViews,
    private val context: Context,
    private val enableRequested: Boolean,
    private val listener: r2.g_2,
    private val frames: List<Any?>,
    private val processingScope: CoroutineScope
) {
    suspend fun run() {
        if (views.isFinished) {
            return
        }
        val poolFactory = u2.q_2.c
        val firstModel = A2.c_2.c.e(context, true, true) as u2.s_2
        val firstAnalyzer = D2.G_2(context, firstModel)
        val secondModel = D2.h_2.c.e(context, true, true) as u2.s_2
        val secondAnalyzer = D2.b_2(context, secondModel)
        val thirdModel = D2.x_2.c.e(context, true, true) as u2.s_2
        val thirdAnalyzer = D2.j_2(context, thirdModel, 1)
        // Expiry analysis is on only when both the views allow it and the caller requests it.
        val enabled = views.expiryEnabled && enableRequested
        val analyzer = B2.c_2(firstAnalyzer, secondAnalyzer, thirdAnalyzer, enabled, views.nameEnabled)
        val pool = poolFactory.a(p2.b_2(analyzer), 2) as u2.q_2
        views.mainLoopPool = pool
        val mainLoop = u2.w(pool, r2.f_2(w1.c_2(views, listener, 26, false)), Y3.b_2(listener))

        // Queue every saved frame into a channel large enough to hold all of them
        val channel = Channel<Any?>(frames.size)
        // Each successful send is counted. For an empty list, Channel(0) is a rendezvous channel,
        // so nothing is sent and the count is 0.
        val count = frames.map { channel.trySend(it).isSuccess }.count { it }
        // The loop is told how many frames were queued.
        mainLoop.k_2 = count
        @Suppress("UNCHECKED_CAST")
        views.mainLoopJob = if (count > 0) {
            mainLoop.b(E7.d_2(channel), processingScope)
        } else {
            processingScope.launch(block = u2.v_2(mainLoop, null) as suspend CoroutineScope.() -> Unit)
        }
        views.mainLoop = mainLoop
    }
}
