// Stand-in for package suppliers: gives a value.
package suppliers

fun interface ResultSupplier {
    fun get(): Any?
}
