/*
 * Keys a coroutine context element by a base key plus an optional transform; nested ContextKeys
 * flatten to their root base key.
 */
package app.context

import kotlin.coroutines.CoroutineContext

class ContextKey(baseKey: CoroutineContext.Key<*>, transform: ((Any?) -> Any?)?) : CoroutineContext.Key<CoroutineContext.Element> {
    @JvmField
    val baseKey: CoroutineContext.Key<*> = if (baseKey is ContextKey) baseKey.baseKey else baseKey

    @JvmField
    val transform = transform
}
