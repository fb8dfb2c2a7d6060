// Stand-in for the work library's processor of package o1.
package o1

import model.WorkSpec

/** A running piece of work; [c] is its spec. */
class q_2(@JvmField val c: WorkSpec)

/** Told that a piece of work ended, and whether it must run again. */
fun interface c_2 {
    fun b(id: s3.GenerationalId, reschedule: Boolean)
}

/** Runs work: the items running by name, under lock [k], and the listeners [j] told when one ends. */
class e_2 {
    @JvmField val k = Any()
    @JvmField val j = ArrayList<c_2>()
    private val running = HashMap<String, q_2>()

    fun start(item: q_2) { running[item.c.id] = item }

    /** The item running under [name]. */
    fun d(name: String): q_2? = running[name]

    fun b(name: String): q_2? = running.remove(name)

    companion object {
        @JvmField val l: String = androidx.work.Logger.tagWithPrefix("Processor")
    }
}
