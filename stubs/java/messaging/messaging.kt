// Stand-in for the messaging helpers of package messaging.
package messaging

import com.google.android.gms.tasks.Task

fun interface IntentHandler {
    fun handleIntent(intent: android.content.Intent)
}

/** Requests in flight by key, so that one key is asked once. */
class RequestDeduplicator {
    @JvmField val pendingRequests = HashMap<String, Task<*>>()
}
