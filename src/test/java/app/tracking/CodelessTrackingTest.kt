/*
 * Exercises CodelessManager and ViewClickListener: when app settings, event lists and a prediction
 * model switch tracking of an activity on or off, and how a click runs the view's earlier listener
 * before it is reported. The init block makes SdkConfig run work inline and capture every logged
 * event, so each assertion sees finished work. This state is process-wide and shared with other
 * tests that use SdkConfig.
 */
package app.tracking

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import common.AppSettings
import common.AppSettingsManager
import guard.ReflectionGuard
import java.io.File
import java.lang.ref.WeakReference
import observer.ActivityViewObserver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sdk.SdkConfig

@RunWith(RobolectricTestRunner::class)
class CodelessTrackingTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val reports = mutableListOf<Bundle>()

    init {
        // Running work inline means scheduleTask has finished before the next assertion.
        SdkConfig.setExecutor { it.run() }
        SdkConfig.setApplicationId("app-1")
        // Every logged event's parameters are captured for later checks.
        SdkConfig.eventLogger = login.EventLogger { _, params -> reports += params }
    }

    @Test
    fun settingsListsAndPredictorDecideTracking() {
        activitytracking.ActivityTracker.currentActivity = WeakReference(activity)
        // Without stored settings, scheduling does not track the current activity.
        CodelessManager.scheduleTask()
        assertFalse(activity in ActivityViewObserver.tracked)
        // A value that is not an array for the prediction key is ignored, while the array under
        // "production_events" is kept.
        CodelessManager.parseEventLists("""{"production_events":["buy"],"eligible_for_prediction_events":"add"}""")
        assertEquals(setOf("buy"), CodelessManager.productionEvents)
        CodelessManager.parseEventLists("""{"eligible_for_prediction_events":["add"]}""")
        assertEquals(setOf("add"), CodelessManager.eligibleForPredictionEvents)

        CodelessManager.enabled.set(true)
        // Being enabled is not enough to track while settings and the model are missing.
        CodelessManager.processActivity(activity)
        assertFalse(activity in ActivityViewObserver.tracked)
        AppSettingsManager.store("app-1", AppSettings("""{"production_events":["pay"]}"""))
        model.ModelStore.setModelFile(File.createTempFile("model", ".txt").apply { writeText("Known/Path#0\n") })
        // With settings stored and a model file written, scheduling initializes the predictor,
        // adds "pay" and starts tracking.
        CodelessManager.scheduleTask()
        assertTrue(EventPredictor.isInitialized && "pay" in CodelessManager.productionEvents)
        assertTrue(activity in ActivityViewObserver.tracked)
        CodelessManager.enabled.set(false)
        // Disabling and processing again stops tracking the activity.
        CodelessManager.processActivity(activity)
        assertFalse(activity in ActivityViewObserver.tracked)
    }

    @Test
    fun clicksRunTheEarlierListenerThenAreReported() {
        val order = mutableListOf<String>()
        val root = LinearLayout(activity)
        val known = Button(activity).apply { setOnClickListener { order += "known" } }
        val buy = Button(activity).apply { text = "Buy"; setOnClickListener { order += "buy" } }
        root.addView(known)
        root.addView(buy)
        activity.setContentView(root)
        // The model lists the known button's index path, and only the buy button's click ends up
        // reported.
        EventPredictor.initialize(File.createTempFile("model", ".txt").apply { writeText(ViewPaths.getIndexPath(known) + "\n") })
        // Each listener runs the view's earlier click listener first, so the order is "known" then
        // "buy".
        ViewClickListener(known, root, "CheckoutActivity").onClick(known)
        val listener = ViewClickListener(buy, root, "CheckoutActivity")
        listener.onClick(buy)
        assertEquals(listOf("known", "buy"), order)
        val report = reports.single()
        assertEquals(ViewPaths.getIndexPath(buy), report.getString("index_path"))
        val params = JSONObject(report.getString("params")!!)
        // The screen name in the report is "checkout" for "CheckoutActivity".
        assertEquals("checkout", params.getString("screenname"))
        assertEquals("Buy", params.getJSONObject("view").getString("text"))
        // A button outside the root produces no new report.
        ViewClickListener(Button(activity), root, "X").sendClickEvent()
        assertEquals(1, reports.size)

        val failing = Button(activity).apply { setOnClickListener { throw IllegalStateException("broken") } }
        root.addView(failing)
        // A throwing earlier listener produces no report and disables ViewClickListener through
        // the guard.
        ViewClickListener(failing, root, "CheckoutActivity").onClick(failing)
        assertEquals(1, reports.size)
        assertTrue(ReflectionGuard.isDisabled(ViewClickListener::class.java))
        // After the guard disables the class, clicking no longer runs the earlier listener, so the
        // order list is unchanged.
        listener.onClick(buy)
        assertEquals(listOf("known", "buy"), order)
    }
}
