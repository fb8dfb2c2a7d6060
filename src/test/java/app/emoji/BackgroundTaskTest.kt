/*
 * Exercises BackgroundTask, which runs one action on its target according to an integer kind:
 * loading a font into metadata, clearing a container, draining a task queue, cancelling through a
 * reference, hiding views, handing back saved state and publishing network status. Each case
 * builds its target, calls run() on the test thread and checks the result directly. The load
 * helper records whatever the font loader reports to its callback, so success and failure can be
 * compared as plain lists.
 */
package app.emoji

import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import connectivity.ConnectivityWatcher
import connectivity.StatusUpdates
import java.io.File
import kotlin.jvm.internal.Ref
import metadata.MetadataRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import shared.NetworkStatus

@RunWith(RobolectricTestRunner::class)
class BackgroundTaskTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs kind 0 on a new loader and returns the loader with every repo or failure message its
     * callback received, in order.
     */
    private fun load(name: String, withCallback: Boolean = true): Pair<FontRequestLoader, List<Any>> {
        val outcomes = mutableListOf<Any>()
        val callback = object : FontRequestLoader.LoadCallback {
            override fun onLoaded(repo: MetadataRepo) { outcomes += repo }
            override fun onFailed(t: Throwable) { outcomes += t.message!! }
        }
        // When withCallback is false, the loader gets null and has no callback to report to.
        val loader = FontRequestLoader(app, name, callback.takeIf { withCallback })
        BackgroundTask(loader, 0).run()
        return loader to outcomes
    }

    @Test
    fun fontLoadsOrFailsThenCleansUp() {
        val (loader, loaded) = load(FontRequestLoader.SDK_FONT)
        // A successful load delivers metadata with a "cmap" table and clears the loader's callback
        // afterwards.
        assertTrue((loaded.single() as MetadataRepo).metadata.tables.containsKey("cmap"))
        assertNull(loader.loadCallback)
        assertEquals(listOf("fetchFonts result is not OK. (1)"), load("Missing").second)
        // A directory where the font file should be makes the load fail with "Unable to open
        // file."
        File(app.filesDir, "fonts/Broken.ttf").mkdirs()
        assertEquals(listOf("Unable to open file."), load("Broken").second)
        File(app.filesDir, "fonts").deleteRecursively()
        // Even with no callback to report to, the load leaves no fonts directory behind.
        load(FontRequestLoader.SDK_FONT, withCallback = false)
        assertFalse(File(app.filesDir, "fonts").exists())
    }

    @Test
    fun containerQueueCancelVisibilityStateAndNetwork() {
        val container = FrameLayout(app).apply { addView(View(app)) }
        // Kind 1 removes every child from the container.
        BackgroundTask(views.ContainerHost(container), 1).run()
        assertEquals(0, container.childCount)

        val queue = queue.TaskQueue()
        val ran = mutableListOf<Int>()
        // The first task still sees all three queued, so a task is removed only after it has run.
        queue.pendingTasks += tasks.QueuedTask { ran += 1; assertEquals(3, queue.pendingTasks.size) }
        // Setting current stops the drain, so the third task never runs and stays queued.
        queue.pendingTasks += tasks.QueuedTask { ran += 2; queue.current = "busy" }
        queue.pendingTasks += tasks.QueuedTask { ran += 3 }
        BackgroundTask(queue, 2).run()
        assertEquals(listOf(1, 2), ran)
        assertEquals(1, queue.pendingTasks.size)

        var cancelled = 0
        BackgroundTask(Ref.ObjectRef<Any?>().apply { element = { cancelled++ } }, 3).run()
        // Kind 3 on an empty reference does nothing, so only one cancel is counted.
        BackgroundTask(Ref.ObjectRef<Any?>(), 3).run()
        assertEquals(1, cancelled)

        val shown = arrayListOf(View(app), View(app))
        BackgroundTask(shown, 4).run()
        assertTrue(shown.all { it.visibility == View.INVISIBLE })

        val state = Bundle().apply { putString("k", "v") }
        val registry = shared.StateRegistry()
        val screen = shared.Screen(shared.StateController(registry), state)
        // Kind 5 hands the screen's saved bundle to the registry and then clears it on the screen.
        BackgroundTask(screen, 5).run()
        assertSame(state, registry.restoredState)
        assertNull(screen.savedState)

        val published = mutableListOf<NetworkStatus>()
        val updates = StatusUpdates().apply { listeners += { published += it } }
        val manager = app.getSystemService(ConnectivityManager::class.java)
        BackgroundTask(ConnectivityWatcher(updates, holders.ValueHolder(manager)), 6).run()
        // Kind 6 publishes exactly one status, built from the active network's capabilities.
        assertEquals(listOf(NetworkStatus.of(manager.getNetworkCapabilities(manager.activeNetwork))), published)
    }
}
