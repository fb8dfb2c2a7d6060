// Stand-in for the coroutine helpers of package B7: the dispatcher key's transform, the hex address, and
// the dispatcher that needs no dispatch.
package B7

import app.context.ContextDispatcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** The key's transform: an element to its dispatcher, or null. */
object z {
    @JvmField val a: (Any?) -> Any? = { element -> element as? ContextDispatcher }
}

object F_2 {
    /** The object's identity hash as hex, as in its default toString. */
    @JvmStatic fun k(x: Any): String = Integer.toHexString(System.identityHashCode(x))
}

/** Runs each block in place, so it never needs a dispatch. */
class G0_2 : ContextDispatcher() {
    override fun dispatchTask(context: CoroutineContext, block: Runnable) = block.run()
    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> = continuation
}
