// Stand-in for the Firebase app of package G4 (Firebase is not here): a named app with its options.
package G4

/** A Firebase app named [b] with options [c]. */
class h_2(@JvmField val b: String?, @JvmField val c: Map<String, String>, private val dataCollection: Boolean) {
    @Volatile
    var deleted = false

    /** Throws when the app was deleted. */
    fun a() = check(!deleted) { "FirebaseApp $b was deleted" }

    fun k(): Boolean = dataCollection
}

/** The callback that a scheduled event's result goes to. */
fun interface j_2 {
    fun onSchedule(error: Exception?)
}
