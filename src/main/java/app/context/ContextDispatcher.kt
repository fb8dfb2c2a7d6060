/*
 * Acts as an abstract coroutine interceptor stored under the ContinuationInterceptor key, whose
 * dispatch forwards each block to a subclass's dispatchTask. Lookup and removal also accept a
 * ContextKey whose base key is this dispatcher's key, and then defer to that key's transform
 * applied to this dispatcher.
 */
package app.context

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class ContextDispatcher() : AbstractCoroutineContextElement(ContinuationInterceptor),
    ContinuationInterceptor {

    companion object {
        @JvmField
        val contextKey = ContextKey(ContinuationInterceptor, B7.z.a)
    }

    abstract fun dispatchTask(context: CoroutineContext, block: Runnable)

    // Keys derived from this dispatcher's key resolve through their transform.
    @Suppress("UNCHECKED_CAST")
    final override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = when (key) {
        is ContextKey -> {
            // A ContextKey matches when it is this key or has it as its base; its transform must
            // then be non-null, or the !! throws.
            if (this.key !== key && key.baseKey !== this.key)
                null
            else
                key.transform!!.invoke(this) as? E
        }
        else -> if (ContinuationInterceptor === key) this as E else null
    }

    open fun dispatch(context: CoroutineContext, block: Runnable) = dispatchTask(context, block)

    open fun isDispatchNeeded(): Boolean = this !is B7.G0_2

    final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = when {
        key is ContextKey -> {
            // Removing by a matching ContextKey empties the context only when the transform yields
            // non-null; otherwise the dispatcher stays.
            if ((this.key === key || key.baseKey === this.key) && key.transform!!.invoke(this) != null)
                EmptyCoroutineContext
            else
                this
        }
        key === ContinuationInterceptor -> EmptyCoroutineContext
        else -> this
    }

    override fun toString() = "${javaClass.simpleName}@${B7.F_2.k(this)}"
}
