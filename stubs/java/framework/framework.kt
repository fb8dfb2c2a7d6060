// Stand-in for the component helpers of package framework.
package framework

import android.content.Context

/** A component whose logs carry its class name. */
open class TaggedComponent

/** What keeps a component's preferences. */
class PreferencesStore(@JvmField val context: Context)

/** The application context, kept for later. */
class AppContextStore(context: Context) {
    @JvmField val context: Context = context.applicationContext
}
