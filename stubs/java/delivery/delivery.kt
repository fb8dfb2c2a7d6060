// Stand-in for package delivery: where a batch of results is delivered.
package delivery

fun interface ResultReceiver {
    fun deliver(results: List<*>)
}

class ResultReceiverHolder(@JvmField val receiver: ResultReceiver)
