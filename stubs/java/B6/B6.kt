// Stand-in for the embedding's key and back helpers of package B6.
package B6

/** Told that back was pressed. */
fun interface f_2 {
    fun onBackPressed()
}

/** A key's [a] logical and [b] physical code. */
class L_2(@JvmField val a: Long, @JvmField val b: Long)

/** A key event made up by the embedding rather than typed. */
data class SyntheticKey(val down: Boolean, val physicalKey: Long, val logicalKey: Long, val timestamp: Long)

/** Sends key events to the engine, which [engine] stands for. */
class F_2(private val engine: (SyntheticKey) -> Unit) {
    fun b(down: Boolean, physicalKey: Long, logicalKey: Long, timestamp: Long) = engine(SyntheticKey(down, physicalKey, logicalKey, timestamp))
}
