// Stand-in for package registry: a component container ([get]) and, made from an event, that event's
// builder ([addMetadata], [build]).
package registry

import transport.Event

class Registry private constructor(private val components: Map<Class<*>, Any>, private val event: Event?) {
    private val metadata = LinkedHashMap(event?.metadata ?: emptyMap())

    constructor(components: Map<Class<*>, Any>) : this(components, null)
    constructor(event: Event) : this(emptyMap(), event)

    fun get(type: Class<*>): Any? = components[type]

    fun addMetadata(name: String, value: String) = apply { metadata[name] = value }

    fun build(): Event = event!!.copy(metadata = LinkedHashMap(metadata))
}
