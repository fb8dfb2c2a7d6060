// Stand-in for the social-login SDK's platform helpers of package platform. The Graph server is not here:
// the user of a token is computed from that token.
package platform

import android.os.Bundle
import builders.ContextBuilder

fun interface LoginResultListener {
    fun onLoginResult(outcome: Bundle?)
}

/** Gets a token from the platform app and tells [listener]. */
class TokenClient(@JvmField var listener: LoginResultListener?)

/** The app's settings of the platform. */
class AppSettings(@JvmField val featureEnabled: Boolean)

object GraphUtils {
    /** Fetches the user that [accessToken] belongs to and hands its id to [callback]. */
    @JvmStatic fun fetchUser(callback: ContextBuilder, accessToken: String) =
        callback.onUserFetched("user-" + Integer.toHexString(accessToken.hashCode()))
}
