// Stand-in for the social-login SDK's login handlers of package l2.
package l2

import android.os.Bundle

/** A login request. */
data class q_2(val id: String)

/** A handler that reads the values ([i]) and then completes ([q]) with them or their failure. */
interface c_2 {
    fun i(request: q_2, values: Bundle?)
    fun q(request: q_2, values: Bundle?, error: O1.r_2?)
}

/** A handler that reads the values ([i]) and then succeeds ([p]) or fails ([o]). */
interface G_2 {
    fun i(request: q_2, values: Bundle?)
    fun p(request: q_2, values: Bundle?)
    fun o(request: q_2, error: String?, message: String?, details: String?)
}
