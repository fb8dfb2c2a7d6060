// Stand-in for the work library's package n1: the work clock type.
package n1

/** The clock that work timing reads. */
interface r_2 {
    fun a(): Long
}

/** The work library's logger. */
class q_2 private constructor() {
    /** Logs [message] under [tag] at debug level. */
    fun a(tag: String, message: String) {
        android.util.Log.d(tag, message)
    }

    companion object {
        private val logger = q_2()
        @JvmStatic fun d(): q_2 = logger
    }
}
