// Stand-in for the callbacks of package S6: [b] is the object the callback works on.
package S6

class m_2(@JvmField val b: Any?, @JvmField val kind: Int) : () -> Unit {
    /** Kind 21 closes [b] (the scan's running parts). */
    override fun invoke() {
        if (kind == 21) (b as AutoCloseable).close()
    }
}
