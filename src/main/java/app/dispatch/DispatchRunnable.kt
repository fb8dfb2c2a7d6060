/*
 * Runs one action per call, picked by kind: each value from 0 to 13 has its own branch, and any
 * other value falls to the result-delivery branch. Each branch casts target and payload to the
 * types it expects, so a wrong pairing fails with ClassCastException only when run executes, not
 * at construction. Two branches lock shared state: kind 4 holds the dispatcher's lock while
 * notifying, and kind 10 holds the queue object's monitor while moving a request.
 */
package app.dispatch

import access.AccessToken
import access.TokenStore
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import callbacks.ListenerCallback
import com.google.android.gms.tasks.TaskCompletionSource
import delivery.ResultReceiverHolder
import futures.CancellableFuture
import futures.CancelledState
import guard.ReflectionGuard
import java.util.ArrayList
import java.util.HashSet
import listeners.ListenerOwner
import login.LoginHeartbeatSender
import org.tensorflow.lite.a_2
import queueing.RequestQueue
import receivers.IntentReceiver
import receivers.TokenCallbackHolder
import reporting.InterruptReporter
import requests.QueuedRequest
import requests.RequestResult
import requests.RequestState
import suppliers.ResultSupplier
import tasks.ResultTask
import tokens.TokenDispatcher
import tokens.TokenHandle
import tokens.TokenRequestCanceller
import transitions.FragmentTransitionRunner
import transitions.TransitionEntry
import transitions.TransitionInfo
import transitions.ViewCompatHelper

/**
 * Runnable whose action is selected by [kind]; [target] and [payload] are the operands of that action.
 */
class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?) :
  Runnable {

  /**
   * Builds a kind 11 runnable that applies bounds to view; helper is not stored.
   */
  constructor(helper: ViewCompatHelper, view: View, bounds: Rect) : this(11, view, bounds)

  override fun run() {
    when (kind) {
      13 -> {
        val task = target as ResultTask
        val future = payload as CancellableFuture
        // The supplier is only invoked while the task's own future is not cancelled; otherwise the
        // cancellation is passed on to the payload future.
        if (task.future.state !is CancelledState) {
          future.complete(task.supplier.get())
        } else {
          future.cancel(true)
        }
      }
      5 -> {
        val task = target as TokenRequestCanceller
        val future = payload as CancellableFuture
        // Only passes cancellation on; a future that is not cancelled is left untouched.
        if (task.future.state is CancelledState) future.cancel(true)
      }
      1 -> (target as IntentReceiver).onReceive(payload as Intent)

      4 -> {
        val sink = target as TokenDispatcher
        val entry = payload as AccessToken
        synchronized(sink.lock) {
          // Every listener gets false as its second argument, and all of them are notified while
          // the dispatcher's lock is held.
          for (listener in sink.listeners) listener.notify(entry, false)
        }
      }
      9 -> {
        val sink = target as QueuedRequest
        val unit = payload as RequestResult
        // onDone runs before the result is stored, so it still sees the previous sink.result;
        // onComplete runs after and sees the new one.
        unit.onDone.run()
        sink.result = unit
        sink.onComplete.run()
      }
      6 -> {
        val sink = target as TokenCallbackHolder
        val handle = payload as TokenHandle
        (sink.store as TokenStore).dispatch(handle, 3)
      }
      11 -> ViewCompatHelper.applyBounds(target as View, payload as Rect)
      2 -> {
        val sink = target as TaskCompletionSource<Any>
        val tk = payload as ResultSupplier
        try {
          // Only Exception subclasses reach setException; an Error thrown by get escapes run and
          // leaves the task unset.
          sink.setResult(tk.get())
        } catch (e: Exception) {
          sink.setException(e)
        }
      }
      8 -> {
        val sink = target as List<ListenerCallback>
        val holder = payload as ListenerOwner
        for (receiver in sink) receiver.onEvent(holder.value)
      }
      3 -> {
        val sink = target as LoginHeartbeatSender
        val bundle = payload as Bundle
        // When the guard reports the class disabled nothing is logged, and any throwable from
        // logging is handed to the guard instead of escaping.
        if (!ReflectionGuard.isDisabled(LoginHeartbeatSender::class.java)) {
          try {
            sink.logger.logEvent("fb_mobile_login_heartbeat", bundle)
          } catch (th: Throwable) {
            ReflectionGuard.handle(th, LoginHeartbeatSender::class.java)
          }
        }
      }
      7 -> {
        val sink = target as InterruptReporter
        val throwable = payload as InterruptedException
        sink.handler.report(throwable)
      }
      12 -> {
        val sink = target as FragmentTransitionRunner
        val container = payload as ViewGroup
        val iterator = sink.entries.iterator()
        while (iterator.hasNext()) {
          val entry = (iterator.next() as TransitionEntry).info as TransitionInfo
          val view = entry.fragment.view
          // Entries whose fragment has no view yet are skipped.
          if (view != null) a_2.a(entry.transition, view, container)
        }
      }
      10 -> {
        val sink = target as RequestQueue
        val unit = payload as QueuedRequest
        synchronized(sink) {
          // The snapshot is taken before unit is added, so the later loop covers only requests
          // that were already active and is not affected by changes to sink.active.
          val hashSet = HashSet(sink.active)
          sink.pending.remove(unit)
          sink.active.add(unit)
          // A cached result is dropped unless its state has already finished.
          val target = unit.result
          val holder = target?.holder
          if (target == null || holder == null || !(holder.state as RequestState).isFinished()) {
            // With no result the key is null, so nothing is removed.
            val field = target?.key()
            if (field != null) {
              sink.results.remove(field)
            }
          }
          sink.dispatchNext(unit)
          val targets = hashSet.iterator()
          while (targets.hasNext()) {
            sink.dispatchNext(targets.next())
          }
        }
      }
      0 -> {
        val sink = target as CallbackCounter
        val tk = payload as Runnable
        try {
          tk.run()
        } finally {
          // Decrements in finally, so the count drops even when the wrapped runnable throws.
          sink.decrement()
        }
      }
      else -> (target as ResultReceiverHolder).receiver.deliver(payload as ArrayList<*>)
    }
  }
}
