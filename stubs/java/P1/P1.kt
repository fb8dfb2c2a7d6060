// Stand-in for package P1: the emoji font load's callback.
package P1

interface h_2 {
    /** The font [name] was loaded. */
    fun r(name: String)

    fun q(t: Throwable)
}
