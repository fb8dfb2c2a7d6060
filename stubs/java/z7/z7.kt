// Stand-in for the string helpers of package z7.
package z7

object g_2 {
    /** The last [n] characters of [text]. */
    @JvmStatic fun Z(n: Int, text: String): String = text.takeLast(n)

    /** The first [n] characters of [text]. */
    @JvmStatic fun Y(n: Int, text: String): String = text.take(n)

    /** [text] padded to two characters with leading zeros. */
    @JvmStatic fun P(text: String): String = text.padStart(2, '0')
}
