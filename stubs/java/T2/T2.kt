// Stand-in for the transport library's package T2: the event store.
package T2

/** Keeps the events to send, by where they go; sections run one at a time. */
class i_2 {
    val events = ArrayList<Pair<M2.i_2, M2.h_2>>()

    @Synchronized
    fun w(section: () -> Any?): Any? = section()

    fun persist(context: M2.i_2, event: M2.h_2) {
        events += context to event
    }
}
