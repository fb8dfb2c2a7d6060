// Stand-in for the request helpers of package requests.
package requests

/** Whether a request's work is done. */
class RequestState(private val finished: Boolean) {
    fun isFinished() = finished
}

/** Holds the state of a result. */
class ResultHolder(@JvmField var state: Any?)

/** A request's result: [onDone] runs when it arrives; it is cached under [key]. */
class RequestResult(@JvmField val onDone: Runnable, @JvmField val holder: ResultHolder?, private val cacheKey: String?) {
    fun key(): String? = cacheKey
}

/** A queued request, its latest [result], and what runs when that result is in. */
class QueuedRequest(@JvmField val name: String, @JvmField val onComplete: Runnable) {
    @Volatile
    @JvmField
    var result: RequestResult? = null
}
