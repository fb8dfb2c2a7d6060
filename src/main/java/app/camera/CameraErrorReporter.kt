/*
 * Runs as a posted task that hands the stored error to the target's listener through onResult.
 * Every caseId branch does exactly the same thing.
 */
package app.camera

/**
 * Reports the [Throwable] to the listener.
 */
class CameraErrorReporter(
    val target: InterruptReporter,
    val error: Throwable,
    val caseId: Int
) : Runnable {

    override fun run() {
        // The caseId value does not change what is reported.
        when (this.caseId) {
            0 -> {
                val listener = this.target.listener
                listener.onResult(error)
            }
            1 -> {
                val listener = this.target.listener
                listener.onResult(error)
            }
            else -> {
                val listener = this.target.listener
                listener.onResult(error)
            }
        }
    }
}
