// Stand-in for Firebase Messaging (Firebase is not here): keeps the auto-init flag.
package com.google.firebase.messaging

class FirebaseMessaging private constructor() {
    /** Where the auto-init flag is kept. */
    @JvmField val e = AutoInit()

    fun setAutoInitEnabled(enabled: Boolean) = e.set(enabled)

    class AutoInit {
        @Volatile private var enabled = true
        // The flag lives only in memory here, unlike Firebase Messaging, which also saves it in
        // shared preferences.
        fun set(value: Boolean) { enabled = value }
        fun h(): Boolean = enabled
    }

    companion object {
        private val instance = FirebaseMessaging()
        @JvmStatic fun getInstance() = instance
    }
}
