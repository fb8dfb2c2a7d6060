// Stand-in for the platform-channel helpers of package bridge.
package bridge

class ValueHolder(@JvmField val value: Any?)

/** An answer from the Dart side. */
data class Response(val value: Any?)

/** A failed call: its [code], message and [details]. */
class ChannelError(@JvmField val details: Any?, @JvmField val code: String, message: String) : RuntimeException(message)

interface ResultCallback {
    fun success(response: Response)
    fun error(error: ChannelError)
}
