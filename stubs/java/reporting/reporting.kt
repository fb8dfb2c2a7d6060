// Stand-in for package reporting: hands an interruption to its handler.
package reporting

fun interface InterruptHandler {
    fun report(e: InterruptedException)
}

class InterruptReporter(@JvmField val handler: InterruptHandler)
