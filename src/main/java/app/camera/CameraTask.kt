/*
 * Carries out one of three camera jobs on the given InterruptReporter, chosen by caseId: opening
 * the camera, retrying CameraClosedRetry, or detaching the surface. Each job reports its outcome
 * through the reporter's listener. Case 1 reports its error by posting a CameraErrorReporter to
 * the reporter's handler instead of calling the listener itself.
 */
package app.camera

import actions.CameraClosedRetry
import android.hardware.Camera

class CameraTask(
    val target: InterruptReporter,
    val caseId: Int
) :
    Runnable {
    override fun run() {

        when (this.caseId) {
            0 -> {
                val reporter = this.target
                val listener = reporter.listener
                val camera: Camera?

                camera = try {
                    Camera.open(reporter.cameraId)
                } catch (e: Throwable) {
                    // If opening fails, the error goes to the listener and camera becomes null, so
                    // attachCamera still runs with null.
                    try {
                        listener.onResult(e)
                    } catch (e2: Throwable) {
                        // If the listener itself throws, that second error is reported instead and
                        // the method returns without calling attachCamera.
                        listener.onResult(e2)
                        return
                    }
                    null
                }
                try {
                    reporter.attachCamera(camera)
                } catch (e3: Throwable) {
                    listener.onResult(e3)
                }
            }
            1 -> {
                try {
                    val cameraClosedRetry = CameraClosedRetry(this.target, 11)
                    // Try the action up to five times; the last failure is rethrown.
                    for (i in 1..5) {
                        try {
                            cameraClosedRetry.invoke()
                            break
                        } catch (e: Throwable) {
                            if (i == 5) {
                                throw e
                            }
                        }
                    }
                } catch (throwable: Throwable) {
                    // The final failure is delivered by posting a CameraErrorReporter to the
                    // target's handler, so the listener runs on that handler's thread rather than
                    // here.
                    this.target.handler.post(
                        CameraErrorReporter(
                            this.target,
                            throwable,
                            0
                        )
                    )
                }
            }

            else -> {
                // Default case: removes the surface from its own holder's callbacks, if a surface
                // is set, then reports a null result to the listener.
                val surface = this.target.surface
                if (surface != null) surface.holder.removeCallback(surface)
                val listener = this.target.listener
                listener.onResult(null)
            }
        }

    }
}
