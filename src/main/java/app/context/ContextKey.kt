package app.context

/**
 * Wrapping a ContextKey reuses its base, so baseKey is never itself a ContextKey.
 */
class ContextKey(baseKey: i7.j_2, transform: r7.l_2?) : i7.j_2 {
    @JvmField
    val baseKey: i7.j_2 = if (baseKey is ContextKey) baseKey.baseKey else baseKey

    @JvmField
    val transform = transform as kotlin.jvm.internal.Lambda<*>?
}
