// Stand-in for package j: a back handler.
package j

fun interface z {
    fun F()
}
