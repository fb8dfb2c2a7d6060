// Stand-in for the scan framework's package r2: lifecycle observer, result handler, main-loop listener
// and main-loop result.
package r2

/** Runs [callback] when the lifecycle it watches ends. */
class c_2(private val callback: () -> Unit) {
    fun onDestroy() = callback()
}

/** Hands the main loop's result to [callback]. */
class f_2(private val callback: (Any?) -> Unit) {
    fun a(result: h_2) = callback(result)
}

/** Told the main loop's result, or its failure. */
interface g_2 {
    fun a(result: h_2)
    fun b(t: Throwable)
}

/** What the main loop read: [a] the number, [b] the expiry month, [c] the expiry year, [d] the holder's name. */
data class h_2(@JvmField val a: String?, @JvmField val b: String?, @JvmField val c: String?, @JvmField val d: String?)
