/*
 * Exercises three separate pieces. The constraint tracker turns the states of the controllers a
 * work spec requires into one reported state per change. A dispatcher answers context-element
 * lookups and removals by key. The work database has fixed names for its files. Each test builds
 * its own objects, and Robolectric supplies the application context that the path test reads.
 */
package app.work

import app.context.ContextDispatcher
import app.context.ContextKey
import app.workdb.NoBackupPaths
import app.workdb.SqliteFiles
import controllers.ConstraintController
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import model.WorkSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tracking.StateHolder

@RunWith(RobolectricTestRunner::class)
class FirstAreasTest {
    /**
     * A named subclass, so the class-name check at the end of the first test sees a name of its
     * own rather than the base class's.
     */
    class NetworkController : ConstraintController("network")

    @Test
    fun trackConstraintsReportsDistinctCombinedStatesUntilCancelled() {
        val network = NetworkController()
        val battery = ConstraintController("battery")
        val storage = ConstraintController("storage")
        val seen = mutableListOf<ConstraintsState>()
        val spec = WorkSpec("w", setOf("network", "battery"))
        /**
         * The spec requires only network and battery, so storage changes must never surface.
         * Dispatchers.Unconfined runs the collector on the caller's thread, so each assignment
         * below is reported before the next line runs.
         */
        val job = ConstraintsTrackerFactory.trackConstraints(
            StateHolder(listOf(network, battery, storage)), spec, Dispatchers.Unconfined
        ) { s, state -> assertSame(spec, s); seen += state }
        battery.state = ConstraintsNotMet(2)
        /**
         * Repeating the same unmet state adds nothing, because only distinct combined states are
         * reported.
         */
        battery.state = ConstraintsNotMet(2)
        storage.state = ConstraintsNotMet(9)
        /**
         * With network and battery both unmet, the expected list shows network's reason 1. Once
         * network recovers on the next line, battery's reason 2 comes back.
         */
        network.state = ConstraintsNotMet(1)
        network.state = ConstraintsMet
        battery.state = ConstraintsMet
        /**
         * After cancel, battery's change to reason 3 is not reported, so the expected list ends at
         * the second ConstraintsMet.
         */
        job.cancel()
        battery.state = ConstraintsNotMet(3)
        assertEquals(listOf(ConstraintsMet, ConstraintsNotMet(2), ConstraintsNotMet(1), ConstraintsNotMet(2), ConstraintsMet), seen)
        assertEquals("NetworkController", ClassNameMapper(network))
    }

    @Test
    fun contextDispatcherKeysDispatchAndName() {
        val ran = mutableListOf<Runnable>()
        val dispatcher = object : ContextDispatcher() {
            override fun dispatchTask(context: CoroutineContext, block: Runnable) { ran += block }
            override fun <T> interceptContinuation(continuation: Continuation<T>) = continuation
        }
        val unrelated = object : CoroutineContext.Key<CoroutineContext.Element> {}
        // This key's base is the interceptor key, but its cast always returns null. Lookups
        // through it therefore give null, and removal through it leaves the dispatcher in place.
        val refusing = ContextKey(ContextDispatcher.contextKey) { null }
        assertSame(ContinuationInterceptor, refusing.baseKey)
        assertSame(dispatcher, dispatcher.get(ContinuationInterceptor))
        assertSame(dispatcher, dispatcher.get(ContextDispatcher.contextKey))
        assertNull(dispatcher.get(refusing))
        assertNull(dispatcher.get(unrelated))
        assertSame(EmptyCoroutineContext, dispatcher.minusKey(ContinuationInterceptor))
        assertSame(EmptyCoroutineContext, dispatcher.minusKey(ContextDispatcher.contextKey))
        assertSame(dispatcher, dispatcher.minusKey(refusing))
        assertSame(dispatcher, dispatcher.minusKey(unrelated))
        val block = Runnable {}
        // dispatch hands the block to dispatchTask, which here only records it.
        dispatcher.dispatch(EmptyCoroutineContext, block)
        assertEquals(listOf(block), ran)
        assertTrue(dispatcher.isDispatchNeeded())
        assertFalse(B7.G0_2().isDispatchNeeded())
        assertTrue(B7.G0_2().toString().matches(Regex("G0_2@[0-9a-f]+")))
    }

    @Test
    fun workDatabasePaths() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        assertEquals(context.noBackupFilesDir, NoBackupPaths.getNoBackupDir(context))
        assertEquals("WM-WrkDbPathHelper", SqliteFiles.TAG)
        assertEquals(listOf("-journal", "-shm", "-wal"), SqliteFiles.sidecarSuffixes.toList())
    }
}
