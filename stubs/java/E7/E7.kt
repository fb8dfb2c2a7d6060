// Stand-in for the scan framework's package E7: camera frames and the flows that carry them.
package E7

import android.graphics.Rect
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.map

/** One camera frame: a luminance plane of [width] x [height] bytes, one per pixel. */
class Frame(@JvmField val bytes: ByteArray, @JvmField val width: Int, @JvmField val height: Int) {
    /** The part of the frame inside [rect]; rows the frame lacks are left out. */
    fun crop(rect: Rect): Frame {
        val out = java.io.ByteArrayOutputStream()
        for (row in rect.top until rect.bottom) {
            val start = row * width + rect.left
            if (start >= bytes.size) break
            out.write(bytes, start, minOf(rect.width(), bytes.size - start))
        }
        return Frame(out.toByteArray(), rect.width(), rect.height())
    }
}

/** The frames that arrive on [channel], as a flow. */
class d_2(channel: ReceiveChannel<Any?>) : Flow<Any?> by channel.consumeAsFlow()

/** The frames of [upstream], each cropped to [rect] (kind 3). */
class q_2(@JvmField val kind: Int, upstream: Flow<Any?>, rect: Rect) : Flow<Any?> by upstream.map({ (it as Frame).crop(rect) })
