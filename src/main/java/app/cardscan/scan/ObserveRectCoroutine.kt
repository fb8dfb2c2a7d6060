/*
 * Unless the views are already finished, registers a lifecycle observer and builds two analyzers
 * into a pool of two. It then runs a frame loop in the processing scope over frames cropped to
 * cropRect, and stores the pool, job, loop and observer on the views.
 */
package app.cardscan.scan

import G2.x_2
import android.graphics.Rect

class ObserveRectCoroutine(
    private val views: ScanViews,
    private val lifecycleOwner: x_2,
    private val context: x_2,
    private val frames: E7.d_2,
    private val processingScope: x_2,
    private val cropRect: Rect
) {
    suspend fun run() {
        val callback = S6.m_2(views, 21)
        // Returning here, before the observer is created, leaves nothing registered on the
        // lifecycle.
        if (views.isFinished) {
            return
        }
        val observer = r2.c_2(callback)
        lifecycleOwner.lifecycle.a(observer)
        val poolFactory = u2.q_2.c
        val firstModel = D2.E_2.c.e(context, true, false) as u2.s_2
        val firstAnalyzer = D2.A_2(context, firstModel)
        val secondModel = D2.p_2.c.e(context, true, false) as u2.s_2
        val secondAnalyzer = D2.j_2(context, secondModel, 0)
        val pool = poolFactory.a(p2.g_2(firstAnalyzer, secondAnalyzer), 2) as u2.q_2
        views.framePool = pool
        val frameLoop = u2.C_2(pool, observer, views.frameHandler)
        val croppedFrames = E7.q_2(3, frames, cropRect)
        // The job is stored as soon as the loop starts, so the views can later cancel it.
        views.frameLoopJob = frameLoop.b(croppedFrames, processingScope)
        views.frameLoop = frameLoop
        views.lifecycleObserver = observer
    }
}
