// Stand-in for the collection helpers of package f7.
package f7

object i_2 {
    /** The first [n] items of [list]. */
    @JvmStatic fun <T> V(list: List<T>, n: Int): List<T> = list.take(n)
}
