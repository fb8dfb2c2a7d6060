// Stand-in for the transport library's package K2: a backend.
package K2

/** The backend named [name]: it stamps each event with its name before the event is stored. */
class d_2(private val name: String) {
    fun a(event: M2.h_2): M2.h_2 = event.copy(metadata = event.metadata + ("backend" to name))
}
