// Stand-in for the transport library's package M2: where an event goes, and the event.
package M2

/** Events for the backend named [a]. */
data class i_2(@JvmField val a: String)

/** An event: its name and its metadata. */
data class h_2(val name: String, val metadata: Map<String, String> = emptyMap())
