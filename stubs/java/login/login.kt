// Stand-in for the login helpers of package login.
package login

import android.os.Bundle

/** Logs an app event with its parameters. */
fun interface EventLogger {
    fun logEvent(name: String, params: Bundle)
}

/** Sends the login heartbeat through [logger]. */
class LoginHeartbeatSender(@JvmField val logger: EventLogger)

/** The permissions a login asks for. */
class LoginRequest(@JvmField var permissions: Set<String>?)

/** The login screen; [progressBar] shows while the login runs. */
class LoginFragment : androidx.fragment.app.Fragment() {
    lateinit var progressBar: android.view.View
}

/** Runs the login handlers in turn; [statusHolder] holds the login screen. */
class LoginClient(@JvmField val statusHolder: bridge.ValueHolder?) {
    var handlersTried = 0
        private set
    var result: android.os.Bundle? = null

    fun tryNextHandler() {
        handlersTried++
    }
}

/** A login handler that gets a token from [client]; its outcome completes the login or hands over. */
class TokenLoginHandler(private val loginClient: LoginClient, @JvmField var client: platform.TokenClient?) {
    val loggingExtras = HashMap<String, String>()

    fun getLoginClient() = loginClient

    fun complete(request: LoginRequest, values: android.os.Bundle) {
        loginClient.result = values
    }

    fun addLoggingExtra(key: String, value: String) {
        loggingExtras[key] = value
    }
}
