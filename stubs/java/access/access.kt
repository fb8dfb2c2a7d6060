// Stand-in for the access-token helpers of package access.
package access

import tokens.TokenHandle

data class AccessToken(val token: String, val expiresAtMillis: Long)

/** Keeps the status of each token request. */
class TokenStore {
    private val statuses = HashMap<TokenHandle, Int>()

    @Synchronized
    fun dispatch(handle: TokenHandle, status: Int) {
        statuses[handle] = status
    }

    @Synchronized
    fun statusOf(handle: TokenHandle): Int? = statuses[handle]
}
