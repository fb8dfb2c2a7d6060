// Stand-in for package builders: the builder of a transport context, which also serves as the Graph
// callback that completes a login once the user is fetched (kind 21).
package builders

import android.os.Bundle
import login.LoginRequest
import login.TokenLoginHandler
import priority.Priority
import transport.TransportContext

class ContextBuilder() {
    private var backendName: String? = null
    var priority: Priority = Priority.DEFAULT
    var extras: ByteArray? = null
    private var bundle: Bundle? = null
    private var handler: TokenLoginHandler? = null
    private var request: LoginRequest? = null
    private var kind = 0

    constructor(bundle: Bundle, handler: TokenLoginHandler, request: LoginRequest, kind: Int) : this() {
        this.bundle = bundle
        this.handler = handler
        this.request = request
        this.kind = kind
    }

    fun setBackendName(name: String?) = apply { backendName = name }

    fun build() = TransportContext(backendName, extras, priority)

    /** The user [userId] was fetched: the login completes with it. */
    fun onUserFetched(userId: String) {
        if (kind != 21) return
        bundle!!.putString("com.facebook.platform.extra.USER_ID", userId)
        handler!!.complete(request!!, bundle!!)
    }
}
