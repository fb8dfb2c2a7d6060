package app.camera

import android.hardware.Camera
import android.os.Handler
import android.util.Size
import app.tasks.TaskDispatcher

/**
 * The scan's camera: opened on a worker by [CameraTask], it sends its preview frames to [onFrame] and
 * reports the outcome of each camera operation to [listener] (null when it ended without error),
 * on [handler]'s thread where the operation posts there.
 */
class InterruptReporter(
    @JvmField val listener: Listener,
    @JvmField val handler: Handler,
    private val previewSize: Size,
    private val onFrame: (ByteArray) -> Unit,
) : G2.CameraAdapter {
    /**
     * Written on the camera worker thread and read from the main thread, hence volatile.
     */
    @Volatile
    @JvmField
    var camera: Camera? = null

    /** The preview view, while it is attached. */
    @JvmField
    var surface: s2.c_2? = null

    /** The first back-facing camera; there is none to open without it. */
    val cameraId: Int
        get() = (0 until Camera.getNumberOfCameras()).firstOrNull { id ->
            Camera.CameraInfo().also { Camera.getCameraInfo(id, it) }.facing == Camera.CameraInfo.CAMERA_FACING_BACK
        } ?: throw IllegalStateException("No back-facing camera")

    /** Takes [camera] (null when it could not be opened), sends its frames on, and starts its preview. */
    fun attachCamera(camera: Camera?) {
        // When the camera could not be opened, nothing is attached and no error is reported from
        // here.
        if (camera == null) return
        // The parameters object is a copy, so it must be assigned back for the preview size to
        // take effect.
        camera.parameters = camera.parameters.also { it.setPreviewSize(previewSize.width, previewSize.height) }
        camera.setPreviewCallback { bytes, _ -> onFrame(bytes) }
        surface?.camera = camera
        this.camera = camera
        // Posted so that TaskDispatcher runs on the handler's thread and not on the camera worker.
        handler.post { TaskDispatcher(this, 11).invoke() }
    }

    /** Stops sending frames. */
    override fun k(owner: G2.x_2) {
        // Only the frames stop here; the camera stays open.
        camera?.setPreviewCallback(null)
    }

    /** Told the outcome of a camera operation. */
    fun interface Listener {
        fun onResult(error: Throwable?)
    }
}
