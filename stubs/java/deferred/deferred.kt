// Stand-in for the deferred values of package deferred: a value computed when first asked for.
package deferred

class DeferredValue(private val producer: () -> Any?) {
    fun compute(): Any? = producer()
}
