// Stand-in for the scan framework's package y2: a duration.
package y2

/** A duration of [ms] milliseconds. */
class a_2(@JvmField val ms: Long) {
    /** Compares with [other]: negative, zero or positive. */
    fun a(other: a_2): Int = ms.compareTo(other.ms)

    companion object {
        /** No time at all. */
        @JvmField val a = a_2(0)
    }
}
