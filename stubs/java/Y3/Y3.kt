// Stand-in for the callbacks of package Y3: a main-loop failure goes to [listener].
package Y3

class b_2(private val listener: r2.g_2) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) = listener.b(t)
}
