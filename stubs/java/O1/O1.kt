// Stand-in for the social-login SDK's exceptions of package O1.
package O1

/** A login or Graph failure. */
open class r_2(message: String?) : RuntimeException(message)

/** What the server said of a failed request: [b] its code, [d] its error type, [a] its message. */
class RequestError(@JvmField val b: Int, @JvmField val d: String?, private val message: String?) {
    fun a(): String? = message
}

/** A failure the server reported as [a]. */
class z(@JvmField val a: RequestError) : r_2(a.a())
