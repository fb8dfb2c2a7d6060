// Stand-in for the session helpers of package session.
package session

import android.content.Context

class ContextHolder(@JvmField val context: Context)

/** A task run in a media session. */
class SessionTask(@JvmField val name: String)
