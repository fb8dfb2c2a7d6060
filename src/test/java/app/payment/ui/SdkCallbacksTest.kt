/*
 * Exercises SdkCallbacks, whose first constructor argument selects the behaviour and whose other
 * two arguments supply the target and a value. Each callback method it exposes, such as showText,
 * apply, runDatabaseTask, onLoginResult, onFileReady, initializeSdk, onFlutterResult, onComplete,
 * then and createComponent, is driven with the matching number and inputs, and the outcome is read
 * back from the target. Several tests change process-wide objects such as ServiceLocator,
 * SdkConfig, CodelessLogger, CodelessManager and ReflectionGuard, so later steps in a test depend
 * on the state left by earlier ones.
 */
package app.payment.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.tracking.CodelessManager
import bridge.ChannelError
import bridge.ResultCallback
import codeless.CodelessLogger
import com.google.android.gms.tasks.Tasks
import com.payment.paymentsdk.R
import com.payment.paymentsdk.TestPayments
import com.payment.paymentsdk.creditcard.view.CardFormFragment
import com.payment.paymentsdk.sharedclasses.di.ServiceLocator
import eventstore.EventStore
import eventstore.EventStoreConfig
import eventstore.Metadata
import eventstore.PersistedEvent
import guard.ReflectionGuard
import logging.DropReason
import login.LoginClient
import login.LoginFragment
import login.LoginRequest
import login.TokenLoginHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import priority.Priority
import registry.Registry
import transport.Event
import transport.TransportContext

@RunWith(RobolectricTestRunner::class)
class SdkCallbacksTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun cardFormShowsItsTextsThroughTheCallbacks() {
        // Points the payment service at a local address, so launching the screen sends no request
        // elsewhere.
        ServiceLocator.baseUrl = "http://127.0.0.1:9/"
        val activity = TestPayments.launch(TestPayments.config)
        // Running the main looper's pending work attaches the fragments before they are looked up.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // The card form is the first child fragment of the activity's first fragment.
        val form = activity.supportFragmentManager.fragments[0].childFragmentManager.fragments[0] as CardFormFragment
        val amount = form.requireView().findViewById<TextView>(R.id.payment_sdk_amount)
        // Before showText runs, the label holds the amount formatted from the test configuration.
        assertEquals("100.00 Egyptian Pound", amount.text.toString())
        SdkCallbacks(0, form, amount).showText("changed")
        assertEquals("changed", amount.text.toString())
    }

    @Test
    fun eventBatchesDeletesAndDrops() {
        // The store is built with 3, and the batch later comes back with three of the five events
        // persisted.
        val store = EventStore(app, null, EventStoreConfig(3))
        fun ctx(p: Priority) = TransportContext("cct", null, p)
        val db = store.getDatabase()
        // An empty store yields an empty batch.
        assertTrue((SdkCallbacks(0, store, ctx(Priority.HIGHEST)).apply(db)).isEmpty())
        val ids = listOf(Priority.DEFAULT, Priority.VERY_LOW, Priority.HIGHEST, Priority.HIGHEST, Priority.DEFAULT).mapIndexed { i, p ->
            store.persist(ctx(p), Event("e$i", if (i == 2) mapOf("sdk" to "1") else emptyMap()))
        }
        val batch = SdkCallbacks(0, store, ctx(Priority.HIGHEST)).apply(db)
        // Of priorities DEFAULT, VERY_LOW, HIGHEST, HIGHEST and DEFAULT, the batch is ids 2 and 3
        // (both HIGHEST), then id 0, the older DEFAULT. The VERY_LOW event and the newer DEFAULT
        // event are left out.
        assertEquals(listOf(ids[2], ids[3], ids[0]), batch.map { it.id })
        // Metadata stored with an event comes back on the loaded event.
        assertEquals(mapOf("sdk" to "1"), batch[0].event.metadata)
        val uploader = scheduling.Uploader(store, store)
        // Kind 5 with an empty batch returns null.
        assertNull(SdkCallbacks(5, uploader, emptyList<PersistedEvent>()).runDatabaseTask())
        // Kind 5 deletes the batch's events together with their metadata rows, leaving only ids 1
        // and 4.
        SdkCallbacks(5, uploader, batch).runDatabaseTask()
        fun column(sql: String) = db.rawQuery(sql, null).use { generateSequence { if (it.moveToNext()) it.getLong(0) else null }.toList() }
        assertEquals(listOf(ids[1], ids[4]), column("SELECT _id FROM events ORDER BY _id"))
        assertEquals(emptyList<Long>(), column("SELECT _id FROM event_metadata"))
        SdkCallbacks(2, uploader, hashMapOf("cct" to 2, "fcm" to 1)).runDatabaseTask()
        SdkCallbacks(2, uploader, hashMapOf("cct" to 3)).runDatabaseTask()
        // Kind 2 adds drop counts per backend, so "cct" reaches 2 + 3 = 5 and "fcm" stays at 1.
        assertEquals(listOf(5L, 1L), listOf(store.droppedCount("cct", DropReason.INVALID_PAYLOD), store.droppedCount("fcm", DropReason.INVALID_PAYLOD)))
    }

    /**
     * Wires a login handler, client and screen, registers the callbacks as the client's listener,
     * then delivers the outcome. Both the handler's client and the client's listener must be
     * cleared afterwards.
     */
    private fun login(outcome: Bundle?, permissions: Set<String>): Pair<TokenLoginHandler, LoginFragment> {
        val screen = LoginFragment().apply { progressBar = TextView(app) }
        val client = platform.TokenClient(null)
        val handler = TokenLoginHandler(LoginClient(bridge.ValueHolder(screen)), client)
        val callbacks = SdkCallbacks(0, handler, LoginRequest(permissions))
        client.listener = callbacks
        callbacks.onLoginResult(outcome)
        assertNull(handler.client)
        assertNull(client.listener)
        return handler to screen
    }

    /**
     * Builds a result granting "email" and "openid", plus any extras stored under the platform
     * prefix.
     */
    private fun granted(vararg extras: Pair<String, String>) = Bundle().apply {
        putStringArrayList("com.facebook.platform.extra.PERMISSIONS", arrayListOf("email", "openid"))
        extras.forEach { (k, v) -> putString("com.facebook.platform.extra.$k", v) }
    }

    @Test
    fun loginOutcomesCompleteOrHandOver() {
        // With a user id and a token present, the result is set right away and the progress bar is
        // hidden.
        val (done, screen) = login(granted("USER_ID" to "42", "ID_TOKEN" to "jwt"), setOf("email", "openid"))
        assertEquals("42", done.getLoginClient().result!!.getString("com.facebook.platform.extra.USER_ID"))
        assertEquals(android.view.View.GONE, screen.progressBar.visibility)
        // With only an access token, the user id is derived from the token (the hex of its
        // hashCode), and the progress bar stays visible.
        val (fetched, shown) = login(granted("ACCESS_TOKEN" to "token-1"), setOf("email"))
        assertEquals("user-" + Integer.toHexString("token-1".hashCode()), fetched.getLoginClient().result!!.getString("com.facebook.platform.extra.USER_ID"))
        assertEquals(android.view.View.VISIBLE, shown.progressBar.visibility)
        // Requesting "openid" without an ID token in the result hands over to another handler.
        assertEquals(1, login(granted("USER_ID" to "42"), setOf("openid")).first.getLoginClient().handlersTried)
        val request = LoginRequest(setOf("email", "friends"))
        val handler = TokenLoginHandler(LoginClient(null), null)
        // The request asks for "friends", which was not granted. It is narrowed to that
        // permission, logged as "new_permissions", and the login is handed over.
        SdkCallbacks(0, handler, request).onLoginResult(granted("USER_ID" to "42"))
        assertEquals(setOf("friends"), request.permissions)
        assertEquals("friends", handler.loggingExtras["new_permissions"])
        assertEquals(1, handler.getLoginClient().handlersTried)
        // A null outcome also hands over to another handler.
        assertEquals(1, login(null, setOf("email")).first.getLoginClient().handlersTried)
    }

    @Test
    fun filesCodelessRepliesTasksAndComponents() {
        var ready = false
        val fetch = download.DownloadTask { ready = true }
        val source = download.DownloadSource("https://example.invalid/model")
        val file = java.io.File(app.cacheDir, "model")
        // onFileReady stores the file and source on the task and runs its action.
        SdkCallbacks(0, fetch, source).onFileReady(file)
        assertTrue(ready && fetch.file == file && fetch.source === source)

        // The executor runs work inline, so initializeSdk has finished its effects before each
        // assertion.
        sdk.SdkConfig.setExecutor { it.run() }
        sdk.SdkConfig.setApplicationId("codeless-start")
        CodelessLogger.started = false
        CodelessManager.enabled.set(false)
        SdkCallbacks(0, platform.AppSettings(false), "k").initializeSdk()
        assertFalse(CodelessLogger.started)
        // Enabled settings start the logger and enable the manager.
        SdkCallbacks(0, platform.AppSettings(true), "k").initializeSdk()
        assertTrue(CodelessLogger.started && CodelessManager.enabled.get())
        CodelessManager.enabled.set(false)
        // A second call with the same settings does not enable the manager again.
        SdkCallbacks(0, platform.AppSettings(true), "k").initializeSdk()
        assertFalse(CodelessManager.enabled.get())
        CodelessLogger.started = false
        // A value that is not settings leaves the logger class disabled by the guard, and later
        // calls no longer start it.
        SdkCallbacks(0, "not settings", "k").initializeSdk()
        assertTrue(ReflectionGuard.isDisabled(CodelessLogger::class.java))
        SdkCallbacks(0, platform.AppSettings(true), "k").initializeSdk()
        assertFalse(CodelessLogger.started)

        val replies = mutableListOf<String>()
        val flutter = object : ResultCallback {
            override fun success(response: bridge.Response) { replies += "ok:${response.value}" }
            override fun error(error: ChannelError) { replies += "${error.code}:${error.message}:${error.details}" }
        }
        SdkCallbacks(0, flutter, "dev.channel").onFlutterResult(listOf(bridge.Response(1)))
        SdkCallbacks(0, flutter, "dev.channel").onFlutterResult(listOf("bad", "broken", 9))
        SdkCallbacks(0, flutter, "dev.channel").onFlutterResult(listOf(null))
        SdkCallbacks(0, flutter, "dev.channel").onFlutterResult("not a list")
        // A Response becomes success. A three-item list gives code, message and details. A null
        // item gives "null-error". A value that is not a list gives "channel-error" naming the
        // channel.
        assertEquals(listOf("ok:1", "bad:broken:9", "null-error:Flutter api returned null value for non-null return value.:",
            "channel-error:Unable to establish connection on channel: 'dev.channel'.:"), replies)

        val results = mutableListOf<Any?>()
        val plugin = object : plugin.PluginResult {
            override fun success(result: Any?) { results += result }
            override fun error(details: Any?, code: String, message: String?) { results.add(listOf(details, code, message)) }
        }
        SdkCallbacks(3, null, plugin).onComplete(Tasks.forResult("token"))
        SdkCallbacks(3, null, plugin).onComplete(Tasks.forException(IllegalStateException("offline")))
        // Kind 3 passes a task's result through. An exception becomes an error with details code
        // "unknown" and the message, under "firebase_messaging".
        assertEquals(listOf("token", listOf(mapOf("code" to "unknown", "message" to "offline"), "firebase_messaging", "offline")), results)
        val intent = Intent("open")
        var handled: Intent? = null
        // Kind 1 hands its intent to the handler once the task completes.
        SdkCallbacks(1, messaging.IntentHandler { handled = it }, intent).onComplete(Tasks.forResult(null))
        assertSame(intent, handled)
        val dedup = messaging.RequestDeduplicator().apply { pendingRequests["s"] = Tasks.forResult(1) }
        val task = Tasks.forResult<Any?>("x")
        // then() removes the pending request under "s" and returns the same task it was given.
        assertSame(task, SdkCallbacks(0, dedup, "s").then(task))
        assertTrue(dedup.pendingRequests.isEmpty())

        val registry = Registry(mapOf(Context::class.java to app))
        val suffixes = (0..3).map { (SdkCallbacks(14, "lib", registrar.VersionExtractor(it)).createComponent(registry) as platforminfo.LibraryVersion).version }
        // Extractors 0 to 3 give the target SDK, the minimum SDK, then empty strings for both
        // remaining cases.
        assertEquals(listOf(app.applicationInfo.targetSdkVersion.toString(), app.applicationInfo.minSdkVersion.toString(), "", ""), suffixes)
        assertEquals("built", SdkCallbacks(1, "fire-core", components.Component { "built" }).createComponent(registry))
    }
}
