// Stand-in for the scan framework's package G2: the base scan activity (a coroutine scope with its
// states, its lifecycle observers and its camera) and the scan states.
package G2

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** A scan state; once a state with [a] set is reached, no later state is taken. */
open class v_2(@JvmField val name: String, @JvmField val a: Boolean)

/** The scan's states. */
object q_2 {
    /** A card is seen. */
    @JvmField val a = v_2("found", false)
    /** The card is read: the final state. */
    @JvmField val b = v_2("correct", true)
    /** No card is seen. */
    @JvmField val c = v_2("not found", false)
}

/** The camera that feeds the scan. */
interface CameraAdapter {
    /** Stops sending frames to [owner]. */
    fun k(owner: x_2)
}

/** The observers told when the scan's lifecycle ends. */
class Lifecycle {
    private val observers = ArrayList<r2.c_2>()

    fun a(observer: r2.c_2) {
        observers += observer
    }

    fun end() = observers.forEach { it.onDestroy() }
}

/** The base of a scan activity. */
abstract class x_2 : Activity(), CoroutineScope {
    override val coroutineContext = SupervisorJob() + Dispatchers.Main

    /** The current state. */
    @JvmField var Q: v_2? = null

    /** The state being entered. */
    @JvmField var R: v_2? = null

    val lifecycle = Lifecycle()

    /** Shows [state]: its name is the window title. */
    open fun E(state: v_2) {
        title = state.name
    }

    /** The camera that feeds this scan. */
    abstract fun o(): CameraAdapter

    /** Closes the scan. */
    fun l() = finish()

    override fun onDestroy() {
        lifecycle.end()
        cancel()
        super.onDestroy()
    }
}
