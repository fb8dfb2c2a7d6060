/*
 * Runs one of several unrelated jobs, chosen by caseId, against a target whose type depends on
 * that choice. Case 0 fetches a font, builds a MetadataRepo and reports success or failure to the
 * FontRequestLoader's loadCallback, reading that callback only while holding the loader's lock.
 * The other cases clear a container, drain a task queue, call a stored cancel function, apply a
 * visibility setting, restore saved state, or publish the current network status.
 */
package app.emoji

import android.net.ConnectivityManager
import android.os.Trace
import buffers.FileBuffers
import connectivity.ConnectivityWatcher
import kotlin.jvm.internal.Ref
import loading.MetadataReader
import metadata.MetadataRepo
import queue.TaskQueue
import shared.NetworkStatus
import shared.Screen
import shared.ViewVisibility
import tasks.QueuedTask
import typeface.TypefaceFactory
import views.ContainerHost

class BackgroundTask(
    /** The object the selected action works on. */
    val target: Any,
    /** Selects which action [run] performs. */
    val caseId: Int
) : Runnable {

    override fun run() {
        // caseId must match the runtime type of target for its branch, because each branch casts
        // target with as and a mismatch throws ClassCastException.
        when (this.caseId) {
            0 -> {
                val callback = this.target as FontRequestLoader
                // If loadCallback is null, the method returns before any font is fetched.
                synchronized(callback.lock) {
                    if (callback.loadCallback == null) {
                        return
                    }
                }
                try {
                    val fetchFonts = callback.fetchFont()
                    val resultCode = fetchFonts.resultCode
                    if (resultCode == 2) {
                        // Only acquires the lock; no state is changed here.
                        synchronized(callback.lock) {
                        }
                    }
                    // Only resultCode 0 goes on to build the repo. For example, a code of 1 throws
                    // "fetchFonts result is not OK. (1)", and the catch below hands that to
                    // onFailed.
                    if (resultCode == 0) {
                        // The metadata section is traced inside the typeface section.
                        val metadataList = try {
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                            val typeface = TypefaceFactory.impl.createFromFontInfo(
                                callback.context,
                                arrayOf(fetchFonts),
                                0
                            )
                            val buffer = FileBuffers.map(
                                callback.context,
                                fetchFonts.uri
                            )
                            // A missing mapped buffer or typeface aborts the load, and the catch
                            // reports it through onFailed.
                            if (buffer == null || typeface == null) {
                                throw RuntimeException("Unable to open file.")
                            }
                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                                // This repo is the value of the try expression, so it is what
                                // metadataList holds.
                                MetadataRepo(typeface, MetadataReader.read(buffer))
                            } finally {
                                Trace.endSection()
                            }
                        } finally {
                            Trace.endSection()
                        }
                        // loadCallback is read again under the lock. If it is null by now, the
                        // result is dropped.
                        synchronized(callback.lock) {
                            val loadCallback = callback.loadCallback
                            if (loadCallback != null) {
                                loadCallback.onLoaded(metadataList)
                            }
                        }
                        // If onLoaded or this cleanUp throws, the catch below reports onFailed and
                        // calls cleanUp again.
                        callback.cleanUp()
                    } else {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                } catch (throwable: Throwable) {
                    synchronized(callback.lock) {
                        val loadCallback = callback.loadCallback
                        if (loadCallback != null) {
                            loadCallback.onFailed(throwable)
                        }
                    }
                    callback.cleanUp()
                }
            }

            1 -> {
                val host = this.target as ContainerHost
                host.container.removeAllViews()
            }

            2 -> {
                // Runs queued tasks in order while nothing else is active.
                while (true) {
                    val queue = this.target as TaskQueue
                    val pendingTasks = queue.pendingTasks
                    // The loop stops as soon as the queue is empty or a task is current. This is
                    // checked again before every task, so a task that sets current halts the
                    // drain.
                    if (pendingTasks.isEmpty() || queue.current != null) {
                        return
                    }
                    (pendingTasks[0] as QueuedTask).action.run()
                    pendingTasks.removeAt(0)
                }
            }
            3 -> {
                val seekCancelLambda = this.target as Ref.ObjectRef<*>
                val cancel = seekCancelLambda.element as Function0<*>?
                if (cancel != null) {
                    cancel.invoke()
                }
            }
            4 -> {
                ViewVisibility.setAll(4, this.target as ArrayList<*>)
            }
            5 -> {
                val startViewTransitionStub = this.target as Screen
                val startViewTransitionStub2 = startViewTransitionStub.stateController
                val viewTransition = startViewTransitionStub.savedState
                // The saved state is restored into the registry and then cleared, so a later run
                // of this case restores null instead of the same state again.
                startViewTransitionStub2.registry.restore(viewTransition)
                startViewTransitionStub.savedState = null
            }

            else -> {
                val watcher = this.target as ConnectivityWatcher
                val updates = watcher.updates
                // activeNetwork can be null when no network is active. In that case
                // NetworkStatus.of receives whatever getNetworkCapabilities returns for it, and
                // that status is published to updates.
                val connectivityManager = watcher.managerHolder.value as ConnectivityManager
                updates.publish(
                    NetworkStatus.of(
                        connectivityManager.getNetworkCapabilities(
                            connectivityManager.activeNetwork
                        )
                    )
                )
            }
        }
    }
}
