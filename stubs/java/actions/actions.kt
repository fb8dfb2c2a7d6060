// Stand-in for the camera actions of package actions: restarting the preview of a reporter's camera.
package actions

import app.camera.InterruptReporter

/** Restarts [target]'s preview (kind 11); fails while the camera is closed. */
class CameraClosedRetry(private val target: InterruptReporter, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        (target.camera ?: throw IllegalStateException("Camera is closed")).startPreview()
    }
}
