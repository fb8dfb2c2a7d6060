// Stand-in for the classpath helpers of package classpath: where a class loader's resources live, and the
// central-directory entries of a zip, read with okio.
package classpath

import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath

/** The resources of [classLoader], on [systemFileSystem]. */
class ClasspathSource(@JvmField val classLoader: ClassLoader, @JvmField val systemFileSystem: FileSystem = FileSystem.SYSTEM) {
    companion object {
        /** The root of a zip's file system. */
        @JvmField val ROOT: Path = "/".toPath()
    }
}

/** One central-directory entry: the file [path] inside the zip, and its local header's [offset]. */
class ZipEntryHeader(@JvmField val path: Path, @JvmField val offset: Long, @JvmField val size: Long)

object ZipEntryUtil {
    fun hex(value: Int): String = "0x" + Integer.toHexString(value)

    /** Reads the central-directory entry at the start of [source]. */
    fun readEntry(source: BufferedSource): ZipEntryHeader {
        val signature = source.readIntLe()
        if (signature != 0x02014b50) throw java.io.IOException("bad zip: expected ${hex(0x02014b50)} but was ${hex(signature)}")
        source.skip(16) // versions, flags, method, time, date, crc
        source.readIntLe() // compressed size
        val size = source.readIntLe().toLong() and 0xffffffffL
        val nameLength = source.readShortLe().toLong() and 0xffff
        val extraLength = source.readShortLe().toLong() and 0xffff
        val commentLength = source.readShortLe().toLong() and 0xffff
        source.skip(8) // disk, internal and external attributes
        val offset = source.readIntLe().toLong() and 0xffffffffL
        val name = source.readUtf8(nameLength)
        source.skip(extraLength + commentLength)
        return ZipEntryHeader(ClasspathSource.ROOT / name, offset, size)
    }

    /** The entries by path. */
    fun buildIndex(entries: List<ZipEntryHeader>): Map<Path, ZipEntryHeader> = entries.associateBy { it.path }
}
