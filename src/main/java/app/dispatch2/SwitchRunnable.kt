/*
 * Packs up to three captured values and an integer kind into one Runnable, so that unrelated tasks
 * share a single type. run switches on kind, casts target, argument and extra to the types that
 * branch expects, and performs the task; a mismatched combination fails with ClassCastException
 * only when run executes. Several branches finish a TaskCompletionSource or a Retrofit Callback,
 * so that another thread receives the result or the error. The secondary constructor fixes kind 3
 * and also stores the callback that branch reports to.
 */
package app.dispatch2

import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.work.impl.utils.futures.SettableFuture
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.FirebaseMessaging
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import java.io.IOException
import java.util.AbstractMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Runs one of several small tasks, chosen by kind, on the captured values.
class SwitchRunnable(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int
) : Runnable {

    /** Where kind 3 reports the schedule's result; set only by the scheduling constructor. */
    private var callback: G4.j_2? = null

    /**
     * The event is passed on as extra, which is where kind 3 reads it; the callback hears how the
     * schedule ended.
     */
    constructor(scheduler: R2.a_2?, transportContext: M2.i_2?, callback: G4.j_2?, event: M2.h_2?) :
            this(scheduler, transportContext, event, 3) {
        // Set after the primary constructor runs, so instances built by the primary constructor
        // keep a null callback and kind 3 then only logs its failures.
        this.callback = callback
    }

    /**
     * Kind 12: resolves a font request from the loader's context, sets the request's executor
     * while holding the monitor of fontLoader.d, then starts loading with a wrapper of callback
     * and executor. Any failure, including a missing font provider, is passed to callback.q, and
     * the executor is shut down so it accepts no further tasks.
     */
    private fun loadEmojiFont() {
        val loader = target as S6.m_2
        val callback = argument as P1.h_2
        val executor = extra as ThreadPoolExecutor

        try {
            val fontRequest = C3.d_2.g(loader.b as Context)
                ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
            val fontLoader = (fontRequest.b as s0.n_2)
            synchronized(fontLoader.d) {
                fontLoader.f = executor
            }
            (fontRequest.b as s0.h_2).k(s0.k(callback, executor))
        } catch (e: Throwable) {
            callback.q(e)
            executor.shutdown()
        }
    }

    override fun run() {
        when (kind) {
            // Kind 0: hands the responder false, two fields of the key data and the KeyEvent's
            // event time.
            0 -> {
                val keyResponder = target as B6.F_2
                val keyData = argument as B6.L_2
                keyResponder.b(
                    false, keyData.b,
                    keyData.a,
                    (extra as KeyEvent).eventTime
                )
            }

            // Kind 1: builds a response from the app's name, converted options, data-collection
            // flag and plugin constants, then completes the task with it. Tasks.await blocks this
            // thread and throws if called on the main thread. Any exception, including the two
            // null checks below, fails the task instead of escaping run.
            1 -> {
                val app = argument as G4.h_2
                val completion = extra as TaskCompletionSource<Any?>
                val cache = P6.d_2.c

                try {
                    app.a()
                    val name = app.b
                    app.a()
                    val options = P6.d_2.a(app.c)
                    val dataCollectionEnabled = app.k()
                    val pluginConstants = Tasks.await(
                        FlutterFirebasePluginRegistry
                            .getPluginConstantsForFirebaseApp(app)
                    )

                    val response = P6.n_2()

                    // The name is checked only after the constants are awaited, so a null name
                    // still waits for them before failing.
                    if (name == null) {
                        throw IllegalStateException("Nonnull field \"name\" is null.")
                    }
                    response.a = name
                    response.b = options
                    response.c = dataCollectionEnabled
                    if (pluginConstants == null) {
                        throw IllegalStateException("Nonnull field \"pluginConstants\" is null.")
                    }
                    response.d = pluginConstants

                    completion.setResult(response)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }

            // Kind 2: a missing "enabled" entry throws NullPointerException and a non-Boolean one
            // throws ClassCastException; both are caught and set on the task. On success the task
            // gets a one-entry map holding messaging.e.h() under isAutoInitEnabled.
            2 -> {
                val arguments = argument as Map<String, Any?>
                val completion = extra as TaskCompletionSource<Any?>

                try {
                    val messaging = FirebaseMessaging.getInstance()
                    val enabled = arguments["enabled"]!!

                    messaging.setAutoInitEnabled(enabled as Boolean)
                    val result: AbstractMap<String, Any?> = HashMap(0)

                    result["isAutoInitEnabled"] = messaging.e.h()
                    completion.setResult(result)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }

            // Kind 3: looks up the backend by the transport context's name, lets it decorate the
            // event, and queues a task on the scheduler's store. A null callback leaves failures
            // reported only through the logger.
            3 -> {
                val transportContext = argument as M2.i_2
                val backendName = transportContext.a
                val event = extra as M2.h_2
                val scheduler = target as R2.a_2
                val logger = R2.a_2.f

                try {
                    val backend = scheduler.c.a(backendName)

                    // With no registered backend, the event is dropped after a warning, never
                    // reaches the store, and the callback gets the error.
                    if (backend == null) {
                        val message = "Transport backend '$backendName' is not registered"
                        logger.warning(message)
                        callback?.onSchedule(IllegalArgumentException(message))
                    } else {
                        val decoratedEvent = (backend as K2.d_2).a(event)
                        val store = scheduler.e
                        // Only the decorated event, not the original one, is handed to the queued
                        // task.
                        val task = H1.c_2(scheduler, transportContext, decoratedEvent, 1)
                        (store as T2.i_2).w(task)
                        // Success is reported as soon as w returns.
                        callback?.onSchedule(null)
                    }
                } catch (e: Exception) {
                    // Failures are logged and handed to the callback.
                    logger.warning("Error scheduling event ${e.message}")
                    callback?.onSchedule(e)
                }
            }

            // Kind 4: delivers the response to the callback, unless the call has been cancelled by
            // then, in which case the callback instead gets an IOException with the message
            // Canceled.
            4 -> {
                val call = (target as w1.c_2).c as Call<Any?>

                if (call.isCanceled) {
                    (argument as Callback<Any?>).onFailure(call, IOException("Canceled"))
                } else {
                    (argument as Callback<Any?>).onResponse(call, extra as Response<Any?>)
                }
            }

            // Kind 5: delivers extra to the callback as the call's failure, whether or not the
            // call was cancelled.
            5 -> {
                val call = (target as w1.c_2).c as Call<Any?>

                (argument as Callback<Any?>).onFailure(call, extra as Throwable)
            }

            // Kinds 6 and 7 differ only in the client type, the field used, and the code given to
            // the new Y6.g_2 callback, 3 here and 4 below.
            6 -> {
                val callback = Y6.g_2(3)
                val client = target as Y6.V_2
                client.b.g(client, argument as WebView, extra as WebResourceRequest, callback)
            }

            7 -> {
                val callback = Y6.g_2(4)
                val client = target as Y6.X_2
                client.a.g(client, argument as WebView, extra as WebResourceRequest, callback)
            }

            // Kind 8: the finally completes the task with null even when handler.b throws, so a
            // waiter is released; the exception still propagates out of run.
            8 -> {
                val intent = argument as Intent
                val completion = extra as TaskCompletionSource<Any?>
                val handler = target as j5.g_2

                try {
                    handler.b(intent)
                } finally {
                    completion.setResult(null)
                }
            }

            // Kind 9: on success q gets the values and a null error; if i or q throws O1.r_2, q is
            // called again with null values and that exception. Other exceptions escape run
            // without reaching q.
            9 -> {
                val handler = target as l2.c_2
                val request = argument as l2.q_2
                val values = extra as Bundle?

                try {
                    handler.i(request, values)
                    handler.q(request, values, null)
                } catch (e: O1.r_2) {
                    handler.q(request, null, e)
                }
            }

            // Kind 10: success calls p; an O1.z is reported through o with details taken from its
            // a property, and an O1.r_2 with only its message.
            10 -> {
                val handler = target as l2.G_2
                val request = argument as l2.q_2
                val values = extra as Bundle?

                try {
                    handler.i(request, values)
                    handler.p(request, values)
                } catch (e: O1.z) {
                    val error = e.a
                    handler.o(request, error.d, error.a(), "${error.b}")
                } catch (e: O1.r_2) {
                    handler.o(request, null, e.message, null)
                }
            }

            // Kind 11: waits on the future for whether the work should be rescheduled; an
            // interruption or an execution failure leaves the default of true.
            11 -> {
                val processor = target as o1.e_2
                val future: ListenableFuture<Boolean> = argument as SettableFuture<Boolean>
                val workItem = extra as o1.q_2
                var rescheduled = true

                try {
                    rescheduled = future.get()
                } catch (e: InterruptedException) {
                    // keeps the default of rescheduling
                } catch (e: ExecutionException) {
                    // keeps the default of rescheduling
                }

                // Under the processor's k lock, the item is removed only if it is still the one
                // registered under that name, so a different item with the same name stays; each
                // listener in j then gets the id and the reschedule flag.
                synchronized(processor.k) {
                    val workId = s3.b_2.k(workItem.c)
                    val workName = workId.a

                    if (processor.d(workName) === workItem) {
                        processor.b(workName)
                    }

                    androidx.work.Logger.get().debug(
                        o1.e_2.l, o1.e_2::class.java.simpleName +
                                " $workName executed; reschedule = $rescheduled"
                    )

                    for (listener in processor.j as ArrayList<o1.c_2>) {
                        listener.b(workId, rescheduled)
                    }
                }
            }

            12 -> loadEmojiFont()
            // Kind 13: calls the callback held in cameraHost.j, if any, with the camera, then
            // clears j so it cannot fire again, and replaces the container's views with the
            // preview.
            13 -> {
                val cameraHost = target as s2.d_2
                val preview = argument as s2.c_2
                val callback = cameraHost.j.get() as ((Any?) -> Any?)?
                callback?.invoke(extra as Camera)
                cameraHost.j.clear()
                val container = cameraHost.d
                container.removeAllViews()
                container.addView(preview)
            }

            // Kind 14: ends the view transition for argument on the container before notifying
            // through animationInfo, so the view has left the container's transitioning set first.
            14 -> {
                val container = target as ViewGroup
                val animationInfo = extra as x0.f_2
                container.endViewTransition(argument as View)
                (animationInfo.c.a as x0.u0_2).c(animationInfo)
            }

            else -> {
                val inFragment = (target as x0.u0_2).c
                val outFragment = (argument as x0.u0_2).c
                val fragmentTransition = x0.j0_2.a
            }
        }
    }
}
