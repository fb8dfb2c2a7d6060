package app.context

abstract class ContextDispatcher() : i7.a_2(i7.g_2.a),
    i7.h_2 {

    companion object {
        @JvmField
        val contextKey = ContextKey(i7.g_2.a, B7.z.a)
    }

    abstract fun dispatchTask(context: i7.k, block: Runnable)

    // Keys derived from this dispatcher's key resolve through their transform.
    final override fun get(key: i7.j_2): i7.i_2? = when (key) {
        is ContextKey -> {
            // Only this element's own key, or a key derived from it, can match; the transform then
            // decides the result.
            if (this.a !== key && key.baseKey !== this.a)
                null
            else
                (key.transform as r7.l_2).invoke(this) as? i7.i_2
        }
        else -> if (i7.g_2.a === key) this else null
    }

    open fun dispatch(context: i7.k, block: Runnable) = dispatchTask(context, block)

    /**
     * Only B7.G0_2 instances report that no dispatch is needed.
     */
    open fun isDispatchNeeded(): Boolean = this !is B7.G0_2

    final override fun minusKey(key: i7.j_2): i7.k = when {
        key is ContextKey -> {
            // A derived key removes this element only when its transform accepts it; otherwise the
            // element is kept.
            if ((this.a === key || key.baseKey === this.a) && (key.transform as r7.l_2).invoke(this) != null)
                i7.l_2.a
            else
                this
        }
        key === i7.g_2.a -> i7.l_2.a
        else -> this
    }

    override fun toString() = "${javaClass.simpleName}@${B7.F_2.k(this)}"
}
