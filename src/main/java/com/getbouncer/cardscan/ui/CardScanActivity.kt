/*
 * Hosts a card scan: a camera preview with a shade, a card frame, the result text and an optional
 * progress bar. An InterruptReporter opens the camera on a single worker thread and pushes each
 * preview frame into a bounded channel. A coroutine launched in onCreate consumes that channel
 * together with the card's rectangle. Settings such as scanViews and scanRequest come from lazy
 * LazyViewSupplier values, and casts adapt them at each use. onDestroy stops the frames on the
 * main thread, then closes and releases the camera on the same worker, after any open task already
 * queued there.
 */
package com.getbouncer.cardscan.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.camera.CameraTask
import app.camera.InterruptReporter
import app.cardscan.scan.BaseScanActivity
import app.cardscan.scan.LazyViewSupplier
import app.cardscan.scan.ObserveRectCoroutine
import app.cardscan.scan.ScanViews
import java.util.concurrent.Executors
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * The start of a card scan. The caller may put a [app.cardscan.scan.ScanRequest] in "request"; the
 * result is RESULT_OK with "result" (a [app.cardscan.scan.ScanResultHolder]), or RESULT_CANCELED with
 * "error" when the scan failed.
 */
class CardScanActivity : BaseScanActivity() {
    /**
     * FrameProcessingCoroutine reads scanViews as a ScanViews through its value.
     */
    @JvmField val scanViews = lazy(LazyViewSupplier(this, 8))
    @JvmField val scanRequest = lazy(LazyViewSupplier(this, 4))
    @JvmField val showProgress = lazy(LazyViewSupplier(this, 2))
    @JvmField val readExpiry = lazy(LazyViewSupplier(this, 1))
    @JvmField val readName = lazy(LazyViewSupplier(this, 3))

    /** The number the scan read. */
    @JvmField var pan: String? = null

    @JvmField val resultListener = ResultListener(this)

    private val cardFrame = lazy(LazyViewSupplier(this, 0))
    private val shade = lazy(LazyViewSupplier(this, 5))
    private val progress = lazy(LazyViewSupplier(this, 6))
    /**
     * trySend never suspends. Once 8 frames are waiting, each new one drops the oldest, so the
     * camera callback never blocks, and the analysis sees at most the 8 latest frames.
     */
    private val frames = Channel<Any?>(8, BufferOverflow.DROP_OLDEST)
    /**
     * One thread runs every camera task in order, so the release in onDestroy follows the open.
     */
    private val cameraThread = Executors.newSingleThreadExecutor()
    private lateinit var reporter: InterruptReporter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preview = s2.c_2(this)
        val matchParent = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        setContentView(FrameLayout(this).apply {
            addView(preview, matchParent)
            addView(shade.value as View, matchParent)
            addView(cardFrame.value as View, matchParent)
            addView(getResultTextView(), FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
            // Comparing with true makes a null setting count as no progress bar.
            if (showProgress.value == true) addView(progress.value as View, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        })
        // Null outcomes are dropped, and a failure is passed to b on the UI thread.
        reporter = InterruptReporter({ error -> if (error != null) runOnUiThread { b(error) } }, Handler(mainLooper), previewSize) { bytes ->
            frames.trySend(E7.Frame(bytes, previewSize.width, previewSize.height))
        }
        // The surface is set before the open task is queued, so attachCamera finds it when it
        // runs.
        reporter.surface = preview
        cameraThread.execute(CameraTask(reporter, 0))
        // The coroutine runs on this activity as its scope.
        launch { ObserveRectCoroutine(scanViews.value as ScanViews, this@CardScanActivity, this@CardScanActivity, E7.d_2(frames), this@CardScanActivity, cardRect()).run() }
    }

    /** The card's place in the preview: centred, in a card's proportions, nine tenths of the preview at most. */
    private fun cardRect(): Rect {
        // Multiplying before dividing keeps integer precision. For 1280×720: min(1152 × 5398 /
        // 8560 = 726, 648) = 648.
        val height = minOf(previewSize.width * 9 / 10 * 5398 / 8560, previewSize.height * 9 / 10)
        // Continuing the 1280×720 case: 648 × 8560 / 5398 = 1027.
        val width = height * 8560 / 5398
        // That gives left = (1280 − 1027) / 2 = 126 and top = 36, so the rectangle is (126, 36,
        // 1153, 684).
        val left = (previewSize.width - width) / 2
        val top = (previewSize.height - height) / 2
        return Rect(left, top, left + width, top + height)
    }

    /**
     * The test reaches the camera through this returned reporter.
     */
    override fun o(): G2.CameraAdapter = reporter

    override fun onDestroy() {
        // Frames stop before the camera is released on the worker.
        reporter.k(this)
        cameraThread.execute {
            CameraTask(reporter, 2).run()
            reporter.camera?.release()
            reporter.camera = null
        }
        // shutdown still runs the tasks already queued, including the release above.
        cameraThread.shutdown()
        super.onDestroy()
    }

    /** Hands the scan's failure back to the caller of [activity], the scan activity. */
    class ResultListener(@JvmField val activity: Any) {
        /**
         * The result is set but the activity is not finished here. The error is the exception's
         * toString().
         */
        fun onScanFailed(t: Throwable) = (activity as Activity).setResult(Activity.RESULT_CANCELED, Intent().putExtra("error", t.toString()))
    }
}
