// Stand-in for the logging helpers of package logging.
package logging

import android.util.Log

/** Logs under [tag] what is at [minLevel] (android.util.Log's levels) or above. */
class ClassLogger(@JvmField val tag: String, @JvmField val parent: ClassLogger?, @JvmField val minLevel: Int) {
    fun log(level: Int, message: String) {
        if (level >= minLevel) Log.println(level, tag, message)
    }
}

/** Why events were dropped. */
enum class DropReason { REASON_UNKNOWN, INVALID_PAYLOD }
