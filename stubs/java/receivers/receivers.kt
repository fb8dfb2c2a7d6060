// Stand-in for the receivers of package receivers.
package receivers

import android.content.Intent

fun interface IntentReceiver {
    fun onReceive(intent: Intent)
}

/** Holds the token [store] that callbacks report to. */
class TokenCallbackHolder(@JvmField val store: Any)
