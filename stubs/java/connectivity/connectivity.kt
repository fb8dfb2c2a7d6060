// Stand-in for package connectivity: watches the network and publishes its status.
package connectivity

import holders.ValueHolder
import shared.NetworkStatus

/** Tells its listeners each status. */
class StatusUpdates {
    val listeners = ArrayList<(NetworkStatus) -> Unit>()
    fun publish(status: NetworkStatus) = listeners.forEach { it(status) }
}

/** [managerHolder] holds the ConnectivityManager; statuses go out on [updates]. */
class ConnectivityWatcher(@JvmField val updates: StatusUpdates, @JvmField val managerHolder: ValueHolder)
