// Stand-in for the analytics SDK's helpers of package common. The settings server is not here: the
// settings are those stored for each app id.
package common

/** An app's settings; [suggestedEventsSetting] is the JSON of its suggested events. */
class AppSettings(@JvmField val suggestedEventsSetting: String?)

object AppSettingsManager {
    private val stored = java.util.concurrent.ConcurrentHashMap<String, AppSettings>()

    @JvmStatic fun store(appId: String, settings: AppSettings) { stored[appId] = settings }

    /** The settings of [appId], or null; [forceRefresh] would ask the server again, which is not here. */
    @JvmStatic fun queryAppSettings(appId: String, forceRefresh: Boolean): AppSettings? = stored[appId]
}

object Utils {
    @JvmStatic fun runInBackground(task: Runnable) = sdk.SdkConfig.getExecutor().execute(task)
}
