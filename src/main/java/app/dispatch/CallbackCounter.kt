package app.dispatch

import java.util.concurrent.atomic.AtomicInteger

/** Counts the callbacks still to come. */
class CallbackCounter(pending: Int) {
    /**
     * Atomic, so callbacks from concurrent threads each count once.
     */
    private val count = AtomicInteger(pending)

    val pending: Int get() = count.get()

    fun decrement() {
        // There is no floor: extra calls make pending negative.
        count.decrementAndGet()
    }
}
