// Stand-in for the transport library's package R2: the scheduler, its backend registry and its store.
package R2

import java.util.logging.Logger

/** The backends by name. */
class BackendRegistry(private val backends: Map<String, K2.d_2>) {
    fun a(name: String): Any? = backends[name]
}

/** Schedules events: [c] finds their backend, [e] stores them. */
class a_2(@JvmField val c: BackendRegistry, @JvmField val e: Any) {
    companion object {
        @JvmField val f: Logger = Logger.getLogger("DefaultScheduler")
    }
}
