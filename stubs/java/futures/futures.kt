// Stand-in for the futures of package futures: a future that is completed once, or cancelled.
package futures

import java.util.concurrent.CountDownLatch

/** The state of a cancelled future. */
class CancelledState(@JvmField val mayInterrupt: Boolean)

class CancellableFuture {
    private val done = CountDownLatch(1)

    /** [PENDING], the value once completed, or a [CancelledState]. */
    @Volatile
    var state: Any? = PENDING
        private set

    /** Completes with [value]; false when already completed or cancelled. */
    fun complete(value: Any?): Boolean = settle(value)

    fun cancel(mayInterrupt: Boolean): Boolean = settle(CancelledState(mayInterrupt))

    /** Waits for the value; throws when the future was cancelled. */
    fun get(): Any? {
        done.await()
        return state.also { if (it is CancelledState) throw java.util.concurrent.CancellationException() }
    }

    @Synchronized
    private fun settle(newState: Any?): Boolean {
        if (state !== PENDING) return false
        state = newState
        done.countDown()
        return true
    }

    companion object {
        @JvmField val PENDING = Any()
    }
}
