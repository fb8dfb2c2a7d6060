// Stand-in for the Firebase plugin registry (the Flutter engine is not here): the registered plugins'
// constants for an app.
package io.flutter.plugins.firebase.core

import G4.h_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

object FlutterFirebasePluginRegistry {
    private val plugins = ConcurrentHashMap<String, (h_2) -> Map<String, Any?>>()

    @JvmStatic
    fun registerPlugin(channelName: String, constants: (h_2) -> Map<String, Any?>) {
        plugins[channelName] = constants
    }

    /** Every registered plugin's constants for [app], by channel name. */
    @JvmStatic
    fun getPluginConstantsForFirebaseApp(app: h_2): Task<Map<String, Any?>> =
        Tasks.forResult(plugins.mapValues { (_, constants) -> constants(app) })
}
