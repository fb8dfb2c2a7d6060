// Stand-in for the transport library's package transport: an event and where it goes.
package transport

import builders.ContextBuilder
import priority.Priority
import registry.Registry

/** Events for backend [backendName] with [extras], at [priority]. */
class TransportContext(@JvmField val backendName: String?, @JvmField val extras: ByteArray?, @JvmField val priority: Priority) {
    companion object {
        @JvmStatic fun builder() = ContextBuilder()
    }
}

/** An event's [payload] and its [metadata]. */
data class Event(val payload: String, val metadata: Map<String, String> = emptyMap()) {
    fun toBuilder() = Registry(this)
}
