// Stand-in for the scan framework's package u2: models, analyzer pools, the frame loop, the main loop,
// their listeners and frame rates. The recognition models are not rebuilt: see D2.
package u2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/** A loaded recognition model. */
open class s_2(@JvmField val name: String)

/** Loads the model named [name]. */
class ModelLoader(private val name: String) {
    fun e(context: android.content.Context, onDevice: Boolean, optional: Boolean): Any = s_2(name)
}

/** Works out what one frame shows. */
interface Analyzer {
    suspend fun analyze(frame: Any?): Any?
}

/** Makes the analyzers of a pool. */
fun interface AnalyzerFactory {
    fun create(): Analyzer
}

/** Told the final result of a loop, or why it failed. */
interface a_2<T> {
    suspend fun a(result: T)
    fun b(t: Throwable)
}

/** Told each interim result, a failure, and each frame that shows no card. */
interface n_2<T> {
    suspend fun n(result: T)
    fun e(t: Throwable)
    suspend fun q()
}

/** Takes a frame loop's results; answers true once it needs no more frames. */
interface FrameHandler {
    suspend fun onResult(output: Any?, frame: Any?): Boolean
    fun onError(t: Throwable)
}

/** [count] frames in the duration [b]. */
class r_2(@JvmField val count: Long, @JvmField val b: y2.a_2) {
    private fun perSecond() = if (b.ms <= 0) Double.POSITIVE_INFINITY else count * 1000.0 / b.ms

    /** Compares with [other]: negative when slower, positive when faster. */
    fun a(other: r_2): Int = perSecond().compareTo(other.perSecond())

    companion object {
        /** The rate under which a device counts as slow. */
        @JvmField val a = r_2(5, y2.a_2(1000))
    }
}

/** A pool of analyzers that take frames in turn. */
class q_2(@JvmField val analyzers: List<Analyzer>) {
    private var next = 0

    @Synchronized
    fun take(): Analyzer = analyzers[next++ % analyzers.size]

    companion object {
        @JvmField val c = Factory

        object Factory {
            /** A pool of [count] analyzers made by [factory]. */
            fun a(factory: Any, count: Int): Any = q_2(List(count) { (factory as AnalyzerFactory).create() })
        }
    }
}

/** Runs each frame through the pool and hands the result to [handler] until it needs no more. */
class C_2(private val pool: q_2, @JvmField val observer: Any?, private val handler: FrameHandler) {
    fun b(frames: Flow<Any?>, scope: CoroutineScope): Job = scope.launch(Dispatchers.Default) {
        try {
            frames.collect { frame ->
                if (handler.onResult(pool.take().analyze(frame), frame)) throw Done
            }
        } catch (done: Done) {
        } catch (t: Exception) {
            if (t is kotlinx.coroutines.CancellationException) throw t
            handler.onError(t)
        }
    }

    private object Done : RuntimeException() {
        private fun readResolve(): Any = Done
    }
}

/**
 * The main loop: runs [k_2] frames through the pool, then hands the combined result to
 * [resultHandler]; a failure goes to [errorHandler].
 */
class w(private val pool: q_2, private val resultHandler: r2.f_2, private val errorHandler: (Throwable) -> Unit) {
    @JvmField var k_2 = 0

    fun b(frames: Flow<Any?>, scope: CoroutineScope): Job = scope.launch(Dispatchers.Default) {
        val results = ArrayList<r2.h_2>()
        try {
            frames.take(k_2).collect { results += pool.take().analyze(it) as r2.h_2 }
        } catch (t: Exception) {
            if (t is kotlinx.coroutines.CancellationException) throw t
            return@launch errorHandler(t)
        }
        finish(results)
    }

    /** The most frequent reading of each field wins. */
    fun finish(results: List<r2.h_2>) {
        fun vote(field: (r2.h_2) -> String?) = results.mapNotNull(field).groupingBy { it }.eachCount().maxByOrNull { it.value }?.key
        resultHandler.a(r2.h_2(vote { it.a }, vote { it.b }, vote { it.c }, vote { it.d }))
    }
}

/** Ends [loop] with no frames at all. */
class v_2(private val loop: w, continuation: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loop.finish(emptyList())
}
