// Stand-in for the token helpers of package tokens.
package tokens

import access.AccessToken
import futures.CancellableFuture

/** Cancels a token request when its [future] is cancelled. */
class TokenRequestCanceller(@JvmField val future: CancellableFuture)

/** Told each new token; the flag says whether it came from the cache. */
fun interface TokenListener {
    fun notify(token: AccessToken, fromCache: Boolean)
}

/** Hands new tokens to its [listeners], under [lock]. */
class TokenDispatcher {
    @JvmField val lock = Any()
    @JvmField val listeners = ArrayList<TokenListener>()
}

/** A token request, by its [id]. */
data class TokenHandle(val id: String)
