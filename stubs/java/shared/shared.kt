// Stand-in for the screen helpers of package shared.
package shared

import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View

object ViewVisibility {
    fun setAll(visibility: Int, views: List<*>) = views.forEach { (it as View).visibility = visibility }
}

/** Takes a screen's saved state, once. */
class StateRegistry {
    var restoredState: Bundle? = null
        private set
    var isRestored = false
        private set

    fun restore(state: Bundle?) {
        check(!isRestored) { "SavedStateRegistry was already restored." }
        // Keeps the whole bundle, while androidx's SavedStateRegistry keeps only its own nested
        // entry from it.
        restoredState = state
        isRestored = true
    }
}

class StateController(@JvmField val registry: StateRegistry)

/** A screen, and the state it saved before it was recreated. */
class Screen(@JvmField val stateController: StateController, @JvmField var savedState: Bundle?)

/** Whether the device is online, and over which transport. */
data class NetworkStatus(val connected: Boolean, val wifi: Boolean, val cellular: Boolean) {
    companion object {
        fun of(capabilities: NetworkCapabilities?) = NetworkStatus(
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true,
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true,
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true,
        )
    }
}
