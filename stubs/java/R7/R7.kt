// Stand-in for the HTTP client's call types of package R7: a call that can be cancelled, its callback and
// its response (Retrofit's).
package R7

/** Whether a call was cancelled. */
class Cancellation {
    @Volatile private var cancelled = false
    fun cancel() { cancelled = true }
    fun f(): Boolean = cancelled
}

/** A call; [b] tells whether it was cancelled. */
class l_2(@JvmField val b: Cancellation)

typealias V_2 = retrofit2.Response<*>

/** Told a call's failure ([b]) or response ([k]). */
interface f_2 {
    fun b(call: l_2, t: Throwable)
    fun k(call: l_2, response: V_2)
}
