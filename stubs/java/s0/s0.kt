// Stand-in for the emoji font loader of package s0 (the downloadable-font provider is not here).
package s0

import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

/** Loads on what [k] is given. */
interface h_2 {
    fun k(callback: k)
}

/** Loads the font [fontName] on executor [f], set under lock [d]. */
class n_2(private val fontName: String) : h_2 {
    @JvmField val d = Any()
    @JvmField var f: Executor? = null

    override fun k(callback: k) {
        val executor = synchronized(d) { f } ?: return callback.failed(IllegalStateException("No executor"))
        executor.execute { callback.loaded(fontName) }
    }
}

/** Hands a load's outcome to [callback]; after it, [executor] has no more work and shuts down. */
class k(private val callback: P1.h_2, private val executor: ThreadPoolExecutor) {
    fun loaded(name: String) {
        try { callback.r(name) } finally { executor.shutdown() }
    }

    fun failed(t: Throwable) {
        try { callback.q(t) } finally { executor.shutdown() }
    }
}
