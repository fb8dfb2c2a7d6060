// Stand-in for package buffers: a file mapped into memory.
package buffers

import android.content.Context
import android.net.Uri
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

object FileBuffers {
    /** The file at [uri] mapped read-only, or null when it cannot be opened. */
    fun map(context: Context, uri: Uri): ByteBuffer? = try {
        val stream = if (uri.scheme == "file") FileInputStream(uri.path!!) else context.contentResolver.openInputStream(uri) as? FileInputStream
        stream?.channel?.use { it.map(FileChannel.MapMode.READ_ONLY, 0, it.size()) }
    } catch (e: IOException) {
        null
    }
}
