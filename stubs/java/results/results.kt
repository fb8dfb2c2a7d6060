// Stand-in for package results: a result that carries nothing.
package results

class EmptyResult private constructor() {
    companion object {
        @JvmField val DEFAULT = EmptyResult()
    }
}
