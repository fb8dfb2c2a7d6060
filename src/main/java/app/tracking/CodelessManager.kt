/*
 * Decides whether to track view clicks on activities, using suggested-event lists from fetched app
 * settings. scheduleTask runs fetchSettings on the SDK executor; fetchSettings fills the two
 * shared sets, initializes EventPredictor from the model file, then calls processActivity for the
 * current activity. processActivity starts tracking only when enabled is set, the predictor is
 * ready and a set is non-empty, and stops it otherwise. Each entry point checks ReflectionGuard
 * first and passes unexpected throwables to its handler.
 */
package app.tracking

import activitytracking.ActivityTracker
import android.app.Activity
import common.AppSettingsManager
import guard.ReflectionGuard
import java.io.File
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import model.ModelStore
import observer.ActivityViewObserver
import org.json.JSONArray
import org.json.JSONObject
import sdk.SdkConfig

/**
 * Gate and event sets shared across threads, so each set is synchronized. The sets only grow,
 * since nothing here clears them, and LinkedHashSet drops duplicates while keeping first-seen order.
 */
object CodelessManager {
  /**
   * processActivity stops tracking whenever this is false.
   */
  @JvmField val enabled = AtomicBoolean(false)
  @JvmField val productionEvents: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
  @JvmField
  val eligibleForPredictionEvents: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

  /**
   * The lock only covers handing the fetch to the executor, so fetches that run on the executor
   * are not serialized by it.
   */
  @JvmStatic
  @Synchronized
  fun scheduleTask() {
    if (ReflectionGuard.isBlocked(CodelessManager::class.java)) return
    try {
      SdkConfig.getExecutor().execute { fetchSettings() }
    } catch (t: Throwable) {
      ReflectionGuard.handleThrowable(t, CodelessManager::class.java)
    }
  }

  @JvmStatic
  fun processActivity(activity: Activity) {
    if (ReflectionGuard.isBlocked(CodelessManager::class.java)) return
    try {
      if (enabled.get()) {
        // A blocked or throwing predictor check counts as not ready, so tracking is stopped rather
        // than the call failing.
        val predictorReady: Boolean =
            try {
              if (ReflectionGuard.isBlocked(EventPredictor::class.java)) false
              else EventPredictor.isInitialized
            } catch (t: Throwable) {
              ReflectionGuard.handleThrowable(t, EventPredictor::class.java)
              false
            }
        if (predictorReady &&
            (productionEvents.isNotEmpty() || eligibleForPredictionEvents.isNotEmpty())) {
          ActivityViewObserver.startTracking(activity)
          return
        }
      }
      // Reached when disabled, when the predictor is not ready, or when both sets are empty.
      ActivityViewObserver.stopTracking(activity)
    } catch (e: Exception) {
      // Swallow the exception
    } catch (t: Throwable) {
      ReflectionGuard.handleThrowable(t, CodelessManager::class.java)
    }
  }

  fun fetchSettings() {
    if (ReflectionGuard.isBlocked(this)) return
    try {
      val response = SdkConfig.getApplicationId()
      // A null at any step ends the fetch quietly, leaving the sets as they were.
      val fetchedAppSettings = AppSettingsManager.queryAppSettings(response, false) ?: return

      val jsonString = fetchedAppSettings.suggestedEventsSetting ?: return
      parseEventLists(jsonString)

      // With both lists empty the predictor stays uninitialized and no activity is processed.
      if (productionEvents.isEmpty() && eligibleForPredictionEvents.isEmpty()) {
        return
      }

      val directory: File = ModelStore.getModelFile() ?: return

      EventPredictor.initialize(directory)

      // Track the current activity, if one is available.
      val currentActivity =
          ActivityTracker.currentActivity.let {
            val currentActivityRef = it ?: return@let null
            return@let currentActivityRef.get() as Activity?
          }
          ?: return

      processActivity(currentActivity)
    } catch (e: Exception) {
      // Swallow the exception
    } catch (t: Throwable) {
      ReflectionGuard.handleThrowable(t, this)
    }
  }

  fun parseEventLists(jsonString: String) {
    if (ReflectionGuard.isBlocked(this)) return
    try {
      val rootObject = JSONObject(jsonString)
      if (rootObject.has("production_events")) {
        val array: JSONArray = rootObject.getJSONArray("production_events")
        // An exception partway through keeps the entries added before it, since the catch does not
        // undo them.
        for (i in 0 until array.length()) {
          val event: String = array.getString(i)
          productionEvents.add(event)
        }
      }
      if (rootObject.has("eligible_for_prediction_events")) {
        val array: JSONArray = rootObject.getJSONArray("eligible_for_prediction_events")
        for (i in 0 until array.length()) {
          val event: String = array.getString(i)
          eligibleForPredictionEvents.add(event)
        }
      }
    } catch (e: java.lang.Exception) {
      // Swallow the exception
    } catch (t: Throwable) {
      ReflectionGuard.handleThrowable(t, this)
    }
  }
}
