/*
 * Drives the card scanning activity under Robolectric with a shadow back camera, feeding synthetic
 * preview frames and reading the result or error it finishes with. The tests cover reading a card
 * with good and bad expiries, an analyzer failure, how the activity handles repeated and later
 * states, and camera tasks with no camera, a closed camera and an open one.
 */
package app.cardscan

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import app.camera.CameraTask
import app.camera.InterruptReporter
import app.cardscan.scan.ScanDefaults
import app.cardscan.scan.ScanRequest
import app.cardscan.scan.ScanResultHolder
import com.getbouncer.cardscan.ui.CardScanActivity
import com.payment.paymentsdk.TestPayments.waitUntil
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

@RunWith(RobolectricTestRunner::class)
class CardScanTest {
    /**
     * Registers camera id 0 as back-facing; without it, opening reports that no back-facing camera
     * exists, as the last test shows.
     */
    private fun backCamera() = ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })

    /** A preview frame at the camera's own preview size whose middle row carries [text]. */
    private fun frame(text: String) = { camera: Camera ->
        val (w, h) = camera.parameters.previewSize.let { it.width to it.height }
        ByteArray(w * h).also { text.toByteArray().copyInto(it, h / 2 * w + w / 4) }
    }

    /**
     * Starts the activity, waits until the camera previews, pushes each frame through the preview
     * callback in order, then waits for the activity to finish, so every caller gets a finished
     * activity.
     */
    private fun scan(vararg frames: (Camera) -> ByteArray): CardScanActivity {
        backCamera()
        val intent = Intent(RuntimeEnvironment.getApplication(), CardScanActivity::class.java).putExtra("request", ScanRequest(true, true, false))
        val activity = Robolectric.buildActivity(CardScanActivity::class.java, intent).setup().get()
        val reporter = activity.o() as InterruptReporter
        // The camera may not be open right after setup, so the test polls for it.
        waitUntil { reporter.camera != null }
        assertTrue(shadowOf(reporter.camera).isPreviewing)
        // Frames are functions of the camera so each is sized from its real preview size.
        frames.forEach { shadowOf(reporter.camera).invokePreviewCallback(it(reporter.camera!!)) }
        waitUntil { activity.isFinishing }
        return activity
    }

    /**
     * The `!!` fails the test when the result intent carries no `ScanResultHolder`.
     */
    private fun CardScanActivity.scanned() = shadowOf(this).resultIntent.getParcelableExtra<ScanResultHolder>("result")!!.result

    @Test
    fun scanReadsNumberExpiryAndIssuer() {
        // A year three ahead of now keeps this expiry in the future whenever the test runs.
        val year = (Calendar.getInstance()[Calendar.YEAR] + 3).toString()
        val card = frame("5555 5555 5555 4444  09/$year  ANN LEE")
        // An unreadable frame sits between the card frames, so the scan is expected to still
        // settle on the card after a miss.
        val activity = scan(card, frame("nothing here"), card, card)
        // The error extra is the assertion message, so a failed scan shows why.
        assertEquals(shadowOf(activity).resultIntent?.getStringExtra("error"), Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = activity.scanned()
        // Spaces are dropped from the number, and the four-digit year comes back as written.
        assertEquals(listOf("5555555555554444", "09", year, "MasterCard", "ANN LEE"),
            listOf(result.pan, result.expiryMonth, result.expiryYear, result.issuer, result.holderName))
        // With expiry 01/20 the test still expects the number and issuer but no expiry month.
        val expired = scan(*Array(3) { frame("4111 1111 1111 1111  01/20") }).scanned()
        assertEquals("4111111111111111", expired.pan)
        assertEquals("Visa", expired.issuer)
        assertNull(expired.expiryMonth)
        // 13 cannot be a month, so the test expects no expiry year either.
        assertNull(scan(*Array(3) { frame("4111 1111 1111 1111  13/99") }).scanned().expiryYear)
    }

    @Test
    fun analyzerErrorCancelsTheScan() {
        // A fixed 1000-byte frame ignores the preview size; the test expects a cancelled result
        // whose error mentions a frame of 0 bytes.
        val activity = scan({ ByteArray(1000) })
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getStringExtra("error")!!.contains("frame has 0 bytes"))
    }

    @Test
    fun repeatedStateIsIgnoredAndFinalStateAcceptsNoLater() {
        backCamera()
        val activity = Robolectric.buildActivity(CardScanActivity::class.java).setup().get()
        // After the first call the test clears `R`; repeating the same state must leave it null.
        activity.setState(G2.q_2.a)
        activity.R = null
        activity.setState(G2.q_2.a)
        assertNull(activity.R)
        // Once b is set, setting c must leave `Q` at b, and the title must read "correct".
        activity.setState(G2.q_2.b)
        activity.setState(G2.q_2.c)
        assertSame(G2.q_2.b, activity.Q)
        assertEquals("correct", activity.title)
    }

    @Test
    fun cameraTasksOpenRetryAndDetach() {
        val outcomes = mutableListOf<Throwable?>()
        // Collects each reported outcome in order; the test counts them and checks their messages.
        val reporter = InterruptReporter({ outcomes += it }, Handler(Looper.getMainLooper()), ScanDefaults.PREVIEW_SIZE) {}
        // Before any camera is registered, the task reports the missing back-facing camera at
        // once.
        CameraTask(reporter, 0).run()
        assertTrue(outcomes.single()!!.message!!.contains("No back-facing camera"))
        // The test idles the main looper before reading the second outcome, "Camera is closed".
        CameraTask(reporter, 1).run()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Camera is closed", outcomes[1]!!.message)
        backCamera()
        CameraTask(reporter, 0).run()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(reporter.camera).isPreviewing)
        // With a surface set, task 2 adds a third outcome, expected to be null.
        reporter.surface = s2.c_2(RuntimeEnvironment.getApplication())
        CameraTask(reporter, 2).run()
        assertEquals(3, outcomes.size)
        assertNull(outcomes[2])
    }
}
