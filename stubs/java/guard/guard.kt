// Stand-in for the crash guard of package guard: a class whose code threw is disabled from then on, so
// that its failure cannot crash the app again.
package guard

import android.util.Log
import java.util.Collections

object ReflectionGuard {
    private val disabled = Collections.synchronizedSet(HashSet<Class<*>>())

    private fun classOf(target: Any): Class<*> = target as? Class<*> ?: target.javaClass

    fun isDisabled(type: Class<*>): Boolean = type in disabled

    /** Disables [type] after it threw [t]. */
    fun handle(t: Throwable, type: Class<*>) {
        Log.w("ReflectionGuard", "disabling ${type.name}", t)
        disabled += type
    }

    /** Whether [target] (a class, or an object of one) is disabled. */
    fun isBlocked(target: Any): Boolean = isDisabled(classOf(target))

    fun handleThrowable(t: Throwable, target: Any) = handle(t, classOf(target))
}

/** Work that runs against the event database. */
fun interface DatabaseTask {
    fun runDatabaseTask(): Any?
}
