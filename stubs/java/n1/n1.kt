// Stand-in for the work library's package n1: the work clock type.
package n1

/** The clock that work timing reads. */
interface r_2 {
    fun a(): Long
}
