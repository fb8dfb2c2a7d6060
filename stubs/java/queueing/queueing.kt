// Stand-in for the request queue of package queueing: pending and active requests, cached results, and
// the dispatcher that sends a request on.
package queueing

import requests.QueuedRequest
import requests.RequestResult

class RequestQueue(private val dispatcher: (QueuedRequest) -> Unit) {
    @JvmField val active = LinkedHashSet<QueuedRequest>()
    @JvmField val pending = ArrayList<QueuedRequest>()
    @JvmField val results = HashMap<String, RequestResult>()

    fun dispatchNext(request: QueuedRequest) = dispatcher(request)
}
