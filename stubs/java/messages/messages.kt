// Stand-in for package messages: told the reply to a message sent to the Dart side.
package messages

fun interface ReplyCallback {
    fun onFlutterResult(reply: Any?)
}
