// Stand-in for the analytics SDK's state of package core.
package core

object SdkState {
    @JvmField val instance = this

    /** The SDK's executor, the same as sdk.SdkConfig's. */
    @JvmStatic fun getExecutor() = sdk.SdkConfig.getExecutor()
}

/** A user setting that can be switched on or off. */
class UserFlag(@Volatile var enabled: Boolean) {
    fun isEnabled() = enabled
}

class UserSettings private constructor() {
    var initialized = false
        private set

    fun initialize() {
        initialized = true
    }

    companion object {
        @JvmField val instance = UserSettings()

        /** Whether the user allowed the codeless setup. */
        @JvmField val setupFlag = UserFlag(true)
    }
}
