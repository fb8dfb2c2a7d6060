// Stand-in for package callbacks: told a value.
package callbacks

fun interface ListenerCallback {
    fun onEvent(value: Any?)
}
