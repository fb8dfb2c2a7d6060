/*
 * Drives a card scan end to end under Robolectric, with no device. It registers a back camera with
 * the shadow camera, then starts CardScanActivity with a ScanRequest. It waits on the worker
 * thread until the activity's InterruptReporter holds an open camera, then writes card text into a
 * frame at the preview size and hands that frame to the preview callback. It then pumps the main
 * looper until the activity finishes and prints the result code, the card and the error. The test
 * fails unless the result is RESULT_OK.
 */
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Looper
import app.camera.InterruptReporter
import app.cardscan.scan.ScanRequest
import app.cardscan.scan.ScanResultHolder
import com.getbouncer.cardscan.ui.CardScanActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

/** Starts a card scan as a host app does, feeds camera frames that carry a card, and prints the result. */
@RunWith(RobolectricTestRunner::class)
class CardScanStart {
    @Test
    fun start() {
        // Without a back-facing camera here, InterruptReporter.cameraId throws, and the camera is
        // never opened.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val intent = Intent(RuntimeEnvironment.getApplication(), CardScanActivity::class.java)
            .putExtra("request", ScanRequest(true, true, false))
        // setup() runs onCreate, which queues the camera opening on the activity's single worker
        // thread.
        val activity = Robolectric.buildActivity(CardScanActivity::class.java, intent).setup().get()
        val camera = { (activity.o() as InterruptReporter).camera }
        val end = System.currentTimeMillis() + 10_000
        // The camera is attached on that worker, so this polls for it. The same 10-second deadline
        // also bounds the finish loop below.
        while (camera() == null && System.currentTimeMillis() < end) Thread.sleep(10)
        // attachCamera posts a task to the main-looper handler, and idling here runs it before any
        // frames are sent.
        shadowOf(Looper.getMainLooper()).idle()

        // A frame at the camera's own preview size; its middle row carries the card's printed text,
        // as the stand-in analyzers read it.
        val size = camera()!!.parameters.previewSize
        // The frame holds one byte per pixel. For a 1280×720 preview that is 921,600 bytes.
        val frame = ByteArray(size.width * size.height)
        "4000 0566 5566 5556  11/34  JANE DOE".toByteArray().copyInto(frame, size.height / 2 * size.width + size.width / 4)
        // Each call goes through onFrame into the activity's frame channel.
        repeat(3) { shadowOf(camera()).invokePreviewCallback(frame) }
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            // Idling on each pass runs the main-thread work the scan posts, including whatever
            // finishes the activity.
            shadowOf(Looper.getMainLooper()).idle()
        }
        val result = shadowOf(activity).resultIntent
        println("result code: " + shadowOf(activity).resultCode)
        println("card: " + result?.getParcelableExtra<ScanResultHolder>("result")?.result)
        println("error: " + result?.getStringExtra("error"))
        // The check throws only after the values are printed, so a failing run still shows what
        // came back.
        check(shadowOf(activity).resultCode == Activity.RESULT_OK) { "the scan did not read the card" }
    }
}
