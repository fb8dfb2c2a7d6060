// Stand-in for package H1: the store section that keeps a scheduled event (kind 1).
package H1

class c_2(private val scheduler: R2.a_2, private val context: M2.i_2, private val event: M2.h_2, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (kind == 1) (scheduler.e as T2.i_2).persist(context, event)
        return null
    }
}
