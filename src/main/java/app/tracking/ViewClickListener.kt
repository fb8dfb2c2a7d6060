/*
 * Click listener that wraps a view's existing listener: it runs that listener first, then reports
 * the click as a background task unless EventPredictor has already processed the view path. Both
 * views are held through weak references so the listener does not keep them alive, and a cleared
 * reference skips reporting.
 */
package app.tracking

import android.view.View
import common.Utils
import guard.ReflectionGuard
import hierarchy.ViewHierarchy
import java.lang.ref.WeakReference
import java.util.Locale
import org.json.JSONObject
import tasks.ClickEventTask

class ViewClickListener(
    existingOnClickListener: View,
    hostView: View,
    componentName: String
) : View.OnClickListener {
  @JvmField
  val originalListener: View.OnClickListener? =
      ViewHierarchy.getExistingOnClickListener(existingOnClickListener)
  @JvmField val hostViewRef: WeakReference<View> = WeakReference(hostView)
  @JvmField val clickedViewRef: WeakReference<View> = WeakReference(existingOnClickListener)
  @JvmField
  val screenName: String =
      componentName.lowercase(Locale.ROOT).replace("activity", "")

  override fun onClick(view: View): Unit {
    if (ReflectionGuard.isBlocked(this)) return
    try {
      if (!ReflectionGuard.isBlocked(this)) {
        try {
          originalListener?.onClick(view)
          // Reporting happens only after the original listener returns normally; if that listener
          // throws, the click is not reported.
          sendClickEvent()
        } catch (t: Throwable) {
          ReflectionGuard.handleThrowable(t, this)
        }
      }
    } catch (t: Throwable) {
      ReflectionGuard.handleThrowable(t, this)
    }
  }

  fun sendClickEvent() {
    if (ReflectionGuard.isBlocked(this)) return
    try {
      val host = hostViewRef.get()
      val clicked = clickedViewRef.get()
      if (host == null || clicked == null) return

      try {
        val viewIndexPath: String = ViewPaths.getIndexPath(clicked)
        // A null resolved path, or one the predictor has already processed, ends the report before
        // any JSON is built.
        val viewPath: String = ViewPathResolver.resolve(clicked, viewIndexPath) ?: return

        if (EventPredictor.isAlreadyProcessed(viewPath, viewIndexPath)) {
          return
        }

        val params = JSONObject()
        params.put("view", ViewPaths.describeView(host, clicked))
        params.put("screenname", screenName)
        if (!ReflectionGuard.isBlocked(this)) {
          try {
            Utils.runInBackground(ClickEventTask(6, viewIndexPath, params, this, viewPath))
          } catch (t: Throwable) {
            ReflectionGuard.handleThrowable(t, this)
          }
        }
      } catch (e: Exception) {
        // Swallow the exception
      }
    } catch (t: Throwable) {
      ReflectionGuard.handleThrowable(t, this)
    }
  }

  companion object {
    @JvmField val attachedViews: HashSet<*> = HashSet<Any>()
  }
}
