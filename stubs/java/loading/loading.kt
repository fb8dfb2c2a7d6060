// Stand-in for package loading: reads a font file's table directory.
package loading

import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** A font's tables: each tag with its offset and length. */
class FontMetadata(val tables: Map<String, Pair<Long, Long>>)

object MetadataReader {
    fun read(buffer: ByteBuffer): FontMetadata {
        val font = buffer.duplicate().order(ByteOrder.BIG_ENDIAN)
        val version = font.getInt(0)
        if (version != 0x00010000 && version != 0x4F54544F && version != 0x74727565) throw IOException("not a font")
        val tables = (0 until (font.getShort(4).toInt() and 0xffff)).associate { i ->
            val record = 12 + 16 * i
            val tag = String(ByteArray(4) { font.get(record + it) }, Charsets.US_ASCII)
            tag to ((font.getInt(record + 8).toLong() and 0xffffffffL) to (font.getInt(record + 12).toLong() and 0xffffffffL))
        }
        return FontMetadata(tables)
    }
}
