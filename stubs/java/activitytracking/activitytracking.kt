// Stand-in for package activitytracking: the activity in the foreground.
package activitytracking

import android.app.Activity
import java.lang.ref.WeakReference

object ActivityTracker {
    @JvmStatic var currentActivity: WeakReference<Activity>? = null
}
