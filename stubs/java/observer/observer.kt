// Stand-in for package observer: tracks an activity's clickable views, so that each click is reported.
package observer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.tracking.ViewClickListener

object ActivityViewObserver {
    val tracked: MutableSet<Activity> = java.util.Collections.newSetFromMap(java.util.WeakHashMap())

    @JvmStatic
    fun startTracking(activity: Activity) {
        if (!tracked.add(activity)) return
        val root = activity.window.decorView.rootView
        fun visit(view: View) {
            if (view.hasOnClickListeners() && hierarchy.ViewHierarchy.getExistingOnClickListener(view) !is ViewClickListener) {
                view.setOnClickListener(ViewClickListener(view, root, activity.localClassName))
            }
            if (view is ViewGroup) (0 until view.childCount).forEach { visit(view.getChildAt(it)) }
        }
        visit(root)
    }

    @JvmStatic
    fun stopTracking(activity: Activity) {
        tracked.remove(activity)
    }
}
