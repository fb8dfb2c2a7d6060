// Stand-in for the coroutine-context types of package i7: contexts, keys, elements and interceptors.
package i7

/** A context: a set of elements found by key. */
interface k {
    fun get(key: j_2): i_2?
    fun minusKey(key: j_2): k
}

/** A context key. */
interface j_2

/** An element: a context of one entry. */
interface i_2 : k

/** The interceptor element. */
interface h_2 : i_2

/** The base of an element; [a] is its key. */
abstract class a_2(@JvmField val a: j_2) : i_2 {
    override fun get(key: j_2): i_2? = if (a === key) this else null
    override fun minusKey(key: j_2): k = if (a === key) l_2.a else this
}

/** The interceptor key. */
object g_2 {
    @JvmField val a: j_2 = object : j_2 {}
}

/** The empty context. */
object l_2 : k {
    @JvmField val a: k = this
    override fun get(key: j_2): i_2? = null
    override fun minusKey(key: j_2): k = this
}
