// Stand-in for package Z3: a back handler.
package Z3

fun interface b_2 {
    fun b()
}
