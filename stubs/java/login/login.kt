// Stand-in for the login helpers of package login.
package login

import android.os.Bundle

/** Logs an app event with its parameters. */
fun interface EventLogger {
    fun logEvent(name: String, params: Bundle)
}

/** Sends the login heartbeat through [logger]. */
class LoginHeartbeatSender(@JvmField val logger: EventLogger)
