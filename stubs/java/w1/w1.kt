// Stand-in for the callbacks of package w1: [b] and [c] are the objects the callback works on.
package w1

class c_2(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val kind: Int, @JvmField val flag: Boolean) : (Any?) -> Unit {
    /** Kind 26 hands a main-loop result to the listener [c]. */
    override fun invoke(result: Any?) {
        if (kind == 26) (c as r2.g_2).a(result as r2.h_2)
    }
}
