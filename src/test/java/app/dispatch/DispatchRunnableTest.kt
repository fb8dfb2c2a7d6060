/*
 * Checks how `DispatchRunnable` acts on the target and payload it gets for each kind number. The
 * cases cover completing or cancelling futures, passing intents, tokens and values to listeners,
 * and laying out a view. They also cover running queued requests, completing tasks, sending a
 * heartbeat, targeting transitions, counting callbacks and delivering a list. Each case builds
 * fresh collaborators, runs one dispatch on the test thread and asserts on their state.
 */
package app.dispatch

import access.AccessToken
import access.TokenStore
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.transition.Fade
import com.google.android.gms.tasks.TaskCompletionSource
import futures.CancellableFuture
import futures.CancelledState
import guard.ReflectionGuard
import login.LoginHeartbeatSender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import requests.QueuedRequest
import requests.RequestResult
import requests.RequestState
import requests.ResultHolder
import tasks.ResultTask
import tokens.TokenHandle
import transitions.FragmentTransitionRunner
import transitions.TransitionEntry
import transitions.TransitionInfo
import transitions.ViewCompatHelper

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    /**
     * Runs the dispatch directly, so its effects are visible at the next line.
     */
    private fun run(kind: Int, target: Any?, payload: Any?) = DispatchRunnable(kind, target, payload).run()

    @Test
    fun futuresCompleteOrCancel() {
        val destination = CancellableFuture()
        // The task's value is written into the destination future.
        run(13, ResultTask(CancellableFuture(), { "value" }), destination)
        assertEquals("value", destination.get())
        val cancelledSource = CancellableFuture().apply { cancel(false) }
        val other = CancellableFuture()
        // A source that is already cancelled leaves the destination cancelled instead of
        // completed.
        run(13, ResultTask(cancelledSource, { "unused" }), other)
        assertTrue(other.state is CancelledState)
        val untouched = CancellableFuture()
        // A canceller over a pending future leaves the payload pending; over the cancelled one,
        // the payload becomes cancelled too.
        run(5, tokens.TokenRequestCanceller(CancellableFuture()), untouched)
        assertSame(CancellableFuture.PENDING, untouched.state)
        run(5, tokens.TokenRequestCanceller(cancelledSource), untouched)
        assertTrue(untouched.state is CancelledState)
    }

    @Test
    fun receiversListenersStoresAndViews() {
        val intents = mutableListOf<Intent>()
        val intent = Intent("ping")
        // The same intent reaches the receiver exactly once.
        run(1, receivers.IntentReceiver { intents += it }, intent)
        assertEquals(listOf(intent), intents)
        val dispatcher = tokens.TokenDispatcher()
        val told = mutableListOf<Pair<AccessToken, Boolean>>()
        // Each listener asserts the dispatcher's lock is held while it is told, so delivery must
        // happen under that lock; both get the token with false.
        repeat(2) { dispatcher.listeners += tokens.TokenListener { t, c -> assertTrue(Thread.holdsLock(dispatcher.lock)); told += t to c } }
        val token = AccessToken("t", 1)
        run(4, dispatcher, token)
        assertEquals(listOf(token to false, token to false), told)
        val store = TokenStore()
        run(6, receivers.TokenCallbackHolder(store), TokenHandle("h"))
        // The test expects status 3 recorded for an equal handle.
        assertEquals(3, store.statusOf(TokenHandle("h")))
        val view = View(Robolectric.buildActivity(FragmentActivity::class.java).get())
        // This constructor takes `ViewCompatHelper` in place of a kind number; the Rect becomes
        // the layout bounds, so 30 - 1 gives width 29 and 40 - 2 gives height 38.
        DispatchRunnable(ViewCompatHelper, view, Rect(1, 2, 30, 40)).run()
        assertEquals(listOf(1, 2, 29, 38), listOf(view.left, view.top, view.width, view.height))
        val events = mutableListOf<Any?>()
        // Every callback in the list gets the owner's value "v", in list order.
        run(8, listOf(callbacks.ListenerCallback { events += it }, callbacks.ListenerCallback { events += it }), listeners.ListenerOwner("v"))
        assertEquals(listOf("v", "v"), events)
        val interruption = InterruptedException()
        var reported: InterruptedException? = null
        // The very same exception instance reaches the reporter.
        run(7, reporting.InterruptReporter { reported = it }, interruption)
        assertSame(interruption, reported)
    }

    @Test
    fun requestResultsAndQueue() {
        val order = mutableListOf<String>()
        lateinit var request: QueuedRequest
        // The callback reads `request` itself, hence `lateinit`; it records whether a result was
        // attached when it ran.
        request = QueuedRequest("r") { order += "complete:" + (request.result != null) }
        run(9, request, RequestResult({ order += "done:" + (request.result != null) }, null, null))
        // The result's own callback runs first, while `request.result` is still null; the
        // request's completion runs after the result is attached.
        assertEquals(listOf("done:false", "complete:true"), order)

        val sent = mutableListOf<String>()
        val queue = queueing.RequestQueue { sent += it.name }
        val earlier = QueuedRequest("earlier") {}
        val cached = QueuedRequest("cached") {}.apply { result = RequestResult({}, ResultHolder(RequestState(false)), "k") }
        queue.active += earlier
        queue.pending += cached
        queue.results["k"] = cached.result!!
        // The cached request is sent before the earlier active one, joins the active set, and
        // leaves pending and stored results empty.
        run(10, queue, cached)
        assertEquals(listOf("cached", "earlier"), sent)
        assertEquals(setOf(earlier, cached), queue.active)
        assertTrue(queue.pending.isEmpty() && queue.results.isEmpty())
        val finished = QueuedRequest("finished") {}.apply { result = RequestResult({}, ResultHolder(RequestState(true)), "f") }
        queue.results["f"] = finished.result!!
        // A result whose `RequestState` holds true stays in `results` under its key.
        run(10, queue, finished)
        assertTrue("f" in queue.results)
    }

    @Test
    fun tasksHeartbeatTransitionsCounterAndDelivery() {
        val ok = TaskCompletionSource<Any>()
        // A supplier's return value completes the task; a thrown exception fails it with that
        // exception.
        run(2, ok, suppliers.ResultSupplier { 7 })
        assertEquals(7, ok.task.result)
        val failed = TaskCompletionSource<Any>()
        run(2, failed, suppliers.ResultSupplier { throw IllegalStateException("no") })
        assertEquals("no", failed.task.exception!!.message)

        val logged = mutableListOf<Pair<String, Bundle>>()
        val bundle = Bundle()
        // The sender logs the fixed event name with the same bundle instance.
        run(3, LoginHeartbeatSender { name, params -> logged += name to params }, bundle)
        assertEquals(listOf("fb_mobile_login_heartbeat" to bundle), logged)
        // A sender that throws gets its class disabled, so the next dispatch logs nothing and the
        // log keeps one entry.
        run(3, LoginHeartbeatSender { _, _ -> throw IllegalStateException("down") }, bundle)
        assertTrue(ReflectionGuard.isDisabled(LoginHeartbeatSender::class.java))
        run(3, LoginHeartbeatSender { name, params -> logged += name to params }, bundle)
        assertEquals(1, logged.size)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        // The layout only gives the fragment a view to target.
        val shown = Fragment(com.payment.paymentsdk.R.layout.fragment_sam_pay)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, shown).commitNow()
        val fade = Fade()
        val skipped = Fade()
        // Only the entry whose fragment was added gets its view as a target; the other fragment
        // has no view, so its transition stays without targets.
        run(12, FragmentTransitionRunner(listOf(TransitionEntry(TransitionInfo(shown, fade)), TransitionEntry(TransitionInfo(Fragment(), skipped)))), container)
        assertEquals(listOf(shown.requireView()), fade.targets)
        assertTrue(skipped.targets.isEmpty())

        // Made with 2: one runnable that runs and one that throws both count down, leaving 0
        // pending.
        val counter = CallbackCounter(2)
        var ran = false
        run(0, counter, Runnable { ran = true })
        runCatching { run(0, counter, Runnable { throw IllegalStateException() }) }
        assertTrue(ran)
        assertEquals(0, counter.pending)
        val delivered = mutableListOf<List<*>>()
        // The list payload reaches the receiver as one delivered list.
        run(99, delivery.ResultReceiverHolder { delivered += it }, arrayListOf("a"))
        assertEquals(listOf(listOf("a")), delivered)
    }
}
