// Stand-in for the component helpers of package components.
package components

import registry.Registry

fun interface ComponentFactory {
    fun createComponent(registry: Registry): Any?
}

class Component(@JvmField val factory: ComponentFactory)
