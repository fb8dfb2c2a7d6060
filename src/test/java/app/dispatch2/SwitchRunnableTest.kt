/*
 * Exercises SwitchRunnable, which takes a target, an argument, an extra value and an integer kind,
 * and runs a different action for each kind when run() is called. BackInvokedAdapter is tested the
 * same way, with a kind beside its callback. Each test builds the target and inputs for one kind,
 * calls run() on the test thread, and checks what was recorded into local lists, task completions
 * or views. Some cases rely on global state set earlier in the same test, such as a registered
 * plugin or an added font provider, so the steps within a test must stay in order.
 */
package app.dispatch2

import android.content.Intent
import android.content.pm.ProviderInfo
import android.hardware.Camera
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import java.io.IOException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.LinkedBlockingQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SwitchRunnableTest {
    /**
     * Robolectric's application context, used to build views, web views and the font loader.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Builds a SwitchRunnable and runs it at once on the calling thread, so every side effect is
     * visible as soon as this returns.
     */
    private fun run(target: Any?, argument: Any?, extra: Any?, kind: Int) = SwitchRunnable(target, argument, extra, kind).run()
    /**
     * Declared only so Retrofit can create a real Call object. The tests never execute it.
     */
    interface Ping { @retrofit2.http.GET("ping") fun ping(): retrofit2.Call<okhttp3.ResponseBody> }

    @Test
    fun backCallbacksReachTheirTarget() {
        // Records which callback fired, so the expected list checks that each adapter reaches its
        // own target exactly once, in the order the adapters were built.
        val calls = mutableListOf<Int>()
        BackInvokedAdapter(B6.f_2 { calls += 0 }, 0).onBackInvoked()
        BackInvokedAdapter(Z3.b_2 { calls += 1 }, 1).onBackInvoked()
        BackInvokedAdapter({ calls += 2 }, 2).onBackInvoked()
        BackInvokedAdapter(j.z { calls += 3 }, 3).onBackInvoked()
        // Kind 9 with a plain Runnable still appends 4, so this kind invokes the runnable
        // directly.
        BackInvokedAdapter(Runnable { calls += 4 }, 9).onBackInvoked()
        assertEquals(listOf(0, 1, 2, 3, 4), calls)
    }

    @Test
    fun keysFirebaseAppsAndMessaging() {
        val keys = mutableListOf<B6.SyntheticKey>()
        // The expected key takes both numbers from the argument, and its last field is 250, the
        // event time passed as the KeyEvent's second argument, not the down time 100.
        run(B6.F_2 { keys += it }, B6.L_2(0x61, 0x70004), KeyEvent(100, 250, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0), 0)
        assertEquals(listOf(B6.SyntheticKey(false, 0x70004, 0x61, 250)), keys)

        // Registers a messaging plugin before kind 1 runs, so the reply's plugin map can be
        // checked against this lambda's result under the channel name.
        FlutterFirebasePluginRegistry.registerPlugin("plugins.flutter.io/firebase_messaging") { mapOf("app" to it.b) }
        val done = TaskCompletionSource<Any?>()
        val failed = TaskCompletionSource<Any?>()
        // Both kind 1 calls run on a separate thread that is joined before any assertion, so both
        // completions are settled when they are read.
        Thread {
            run(null, G4.h_2("app1", mapOf("apiKey" to "k"), true), done, 1)
            // A null name with empty options must fail the completion instead of producing a
            // reply.
            run(null, G4.h_2(null, emptyMap(), false), failed, 1)
        }.apply { start(); join() }
        val reply = done.task.result as P6.n_2
        assertEquals(listOf("app1", mapOf("apiKey" to "k"), true), listOf(reply.a, reply.b, reply.c))
        assertEquals(mapOf("plugins.flutter.io/firebase_messaging" to mapOf("app" to "app1")), reply.d)
        // The failure message quotes the missing "name" key.
        assertTrue(failed.task.exception!!.message!!.contains("\"name\""))

        val set = TaskCompletionSource<Any?>()
        // Kind 2 replies with the new auto-init value under "isAutoInitEnabled", and the messaging
        // singleton must hold that value afterwards.
        run(null, mapOf("enabled" to false), set, 2)
        assertEquals(mapOf("isAutoInitEnabled" to false), set.task.result)
        assertEquals(false, FirebaseMessaging.getInstance().e.h())
        // A missing "enabled" key and a non-boolean value each fail the completion instead of
        // throwing out of run().
        listOf(emptyMap<String, Any?>(), mapOf("enabled" to "yes")).forEach { bad ->
            val refused = TaskCompletionSource<Any?>()
            run(null, bad, refused, 2)
            assertTrue(refused.task.exception != null)
        }
    }

    @Test
    fun eventsAreDecoratedAndStoredForKnownBackendsOnly() {
        val store = T2.i_2()
        // Only the "cct" backend is registered, so any other backend name is unknown to the
        // scheduler.
        val scheduler = R2.a_2(R2.BackendRegistry(mapOf("cct" to K2.d_2("cct"))), store)
        val reports = mutableListOf<String?>()
        val callback = G4.j_2 { reports += it?.javaClass?.simpleName }
        // This constructor takes an event as its fourth argument in place of a kind.
        SwitchRunnable(scheduler, M2.i_2("cct"), callback, M2.h_2("open")).run()
        // The unknown backend "other" must store nothing and report an IllegalArgumentException to
        // the callback.
        SwitchRunnable(scheduler, M2.i_2("other"), callback, M2.h_2("lost")).run()
        // A scheduler holding a string instead of a store reports a ClassCastException to the
        // callback rather than throwing out of run().
        SwitchRunnable(R2.a_2(R2.BackendRegistry(mapOf("cct" to K2.d_2("cct"))), "not a store"), M2.i_2("cct"), callback, M2.h_2("x")).run()
        // Only the "open" event is stored, and it gains a "backend" entry naming "cct".
        assertEquals(listOf(M2.i_2("cct") to M2.h_2("open", mapOf("backend" to "cct"))), store.events)
        // A successful schedule is reported as null, and each failure by its exception type, in
        // call order.
        assertEquals(listOf(null, "IllegalArgumentException", "ClassCastException"), reports)
    }

    @Test
    fun callsWebRequestsIntentsAndLoginHandlers() {
        val seen = mutableListOf<Any>()
        val callback = object : retrofit2.Callback<Any?> {
            override fun onFailure(call: retrofit2.Call<Any?>, t: Throwable) { seen += t.message!! }
            override fun onResponse(call: retrofit2.Call<Any?>, response: retrofit2.Response<Any?>) { seen += response.body()!! }
        }
        val call = retrofit2.Retrofit.Builder().baseUrl("http://localhost/").build().create(Ping::class.java).ping()
        // Kind 4 hands the response body to the callback, and kind 5 hands it the exception's
        // message.
        run(w1.c_2(null, call, 0, false), callback, retrofit2.Response.success("ok"), 4)
        run(w1.c_2(null, call, 0, false), callback, IOException("offline"), 5)
        call.cancel()
        // After cancel(), kind 4 reports a "Canceled" failure instead of delivering the "late"
        // body.
        run(w1.c_2(null, call, 0, false), callback, retrofit2.Response.success("late"), 4)
        assertEquals(listOf("ok", "offline", "Canceled"), seen)

        val webView = WebView(app)
        // A minimal request object whose identity is checked when the handler receives it.
        val request = object : WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse("https://example.invalid/")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val web = mutableListOf<Int>()
        // Kind 6 passes the client itself, the web view and the request to the handler, and the
        // reply it gives has kind 3.
        val client6 = Y6.V_2 { c, v, r, reply -> assertSame(webView, v); assertSame(request, r); web += reply.kind; assertTrue(c is Y6.V_2) }
        run(client6, webView, request, 6)
        // Kind 7 gives the handler a reply of kind 4.
        run(Y6.X_2 { _, _, _, reply -> web += reply.kind }, webView, request, 7)
        assertEquals(listOf(3, 4), web)

        val completion = TaskCompletionSource<Any?>()
        // The handler's exception escapes run(), yet the completion is already finished with a
        // null result, and the intent's action reached the handler first.
        val thrown = runCatching { run(j5.g_2 { seen += it.action!!; throw IllegalStateException() }, Intent("open"), completion, 8) }
        assertTrue(thrown.isFailure && completion.task.isComplete && completion.task.result == null)
        assertEquals("open", seen.last())

        val log = mutableListOf<String>()
        val handler = object : l2.c_2 {
            override fun i(request: l2.q_2, values: Bundle?) { if (values == null) throw O1.r_2("no values") }
            override fun q(request: l2.q_2, values: Bundle?, error: O1.r_2?) { log += "q:${values != null}:${error?.message}" }
        }
        // The expected log shows kind 9 calling q once per run: with the bundle and no error when
        // i returns, and with null values and the thrown error's message when i throws.
        run(handler, l2.q_2("r"), Bundle(), 9)
        run(handler, l2.q_2("r"), null, 9)
        val handler10 = object : l2.G_2 {
            override fun i(request: l2.q_2, values: Bundle?) {
                if (values == null) throw O1.r_2("plain")
                // An empty bundle throws the error type that carries a code, type and message, so
                // the flow reaches o with all three values.
                if (values.isEmpty) throw O1.z(O1.RequestError(190, "OAuthException", "expired"))
            }
            override fun p(request: l2.q_2, values: Bundle?) { log += "p" }
            override fun o(request: l2.q_2, error: String?, message: String?, details: String?) { log += "o:$error:$message:$details" }
        }
        // The expected log shows kind 10 going to p on success, to o with type, message and code
        // for the error that carries them, and to o with only the message for a plain error.
        run(handler10, l2.q_2("r"), Bundle().apply { putString("a", "b") }, 10)
        run(handler10, l2.q_2("r"), Bundle(), 10)
        run(handler10, l2.q_2("r"), null, 10)
        assertEquals(listOf("q:true:null", "q:false:no values", "p", "o:OAuthException:expired:190", "o:null:plain:null"), log)
    }

    @Test
    fun finishedWorkIsRemovedOnlyWhileCurrentAndListenersAreTold() {
        val processor = o1.e_2()
        val told = mutableListOf<Pair<String, Boolean>>()
        // Each listener records the work id and the flag it is given.
        processor.j += o1.c_2 { id, again -> told += id.a to again }
        val item = o1.q_2(model.WorkSpec("sync"))
        // Registers the item as the current work for the id "sync".
        processor.start(item)
        // The finished item differs from the current one, so listeners are told ("sync", false)
        // but the stored item stays in place.
        run(processor, androidx.work.impl.utils.futures.SettableFuture.create<Boolean>().apply { set(false) }, o1.q_2(model.WorkSpec("sync")), 11)
        assertSame(item, processor.d("sync"))
        // With the current item and a failed future, the work is removed and listeners are told
        // true.
        run(processor, androidx.work.impl.utils.futures.SettableFuture.create<Boolean>().apply { setException(IllegalStateException()) }, item, 11)
        assertNull(processor.d("sync"))
        assertEquals(listOf("sync" to false, "sync" to true), told)
    }

    @Test
    fun emojiFontCameraAndFragmentEffects() {
        // A one-thread pool, which kind 12 must shut down once its load is finished.
        fun pool() = ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())
        val outcomes = mutableListOf<String>()
        val callback = object : P1.h_2 {
            // Callbacks run on the pool thread, so the list is updated under a lock.
            override fun r(name: String) { synchronized(outcomes) { outcomes += name } }
            override fun q(t: Throwable) { synchronized(outcomes) { outcomes += t.message!! } }
        }
        val failing = pool()
        // No font provider is registered yet, so the load reports the "not available" failure and
        // the pool is shut down.
        run(S6.m_2(app, 12), callback, failing, 12)
        assertTrue(failing.isShutdown)
        // Registering the provider authority lets the next load succeed and report the font's
        // name.
        shadowOf(app.packageManager).addOrUpdateProvider(ProviderInfo().apply { authority = C3.d_2.PROVIDER; packageName = "fonts"; name = "Fonts" })
        val loading = pool()
        run(S6.m_2(app, 12), callback, loading, 12)
        // Waiting for termination ensures the callback has run before outcomes is read.
        assertTrue(loading.awaitTermination(5, TimeUnit.SECONDS))
        assertEquals(listOf("EmojiCompat font provider not available on this device.", "Noto Color Emoji Compat"), outcomes)

        // The container starts with one unrelated child, which the preview must replace.
        val container = FrameLayout(app).apply { addView(View(app)) }
        val cameras = mutableListOf<Any?>()
        val told: (Any?) -> Any? = { cameras += it }
        val host = s2.d_2(told, container)
        val preview = s2.c_2(app)
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        val camera = Camera.open(0)
        run(host, preview, camera, 13)
        // The second run with the same camera reports nothing new and adds no second preview, so
        // the host has exactly one camera and one child.
        run(host, preview, camera, 13)
        assertEquals(listOf<Any?>(camera), cameras)
        assertEquals(listOf<View>(preview), (0 until container.childCount).map { container.getChildAt(it) })

        val operation = x0.u0_2(Fragment())
        val info = x0.f_2(x0.SpecialEffect(operation))
        val child = View(app)
        // The child is removed while a view transition is in progress, so the parent still tracks
        // it when kind 14 runs.
        val parent = FrameLayout(app).apply { addView(child); startViewTransition(child); removeView(child) }
        run(parent, child, info, 14)
        // Kind 14 marks the operation's effect as completed with the given info.
        assertEquals(listOf<Any>(info), operation.completed)
    }
}
