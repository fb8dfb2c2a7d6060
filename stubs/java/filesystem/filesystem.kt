// Stand-in for the zip helpers of package filesystem: a read-only file system over a zip (okio reads it),
// with the central-directory index read for it.
package filesystem

import classpath.ZipEntryHeader
import okio.BufferedSource
import okio.FileSystem
import okio.ForwardingFileSystem
import okio.Path
import okio.Source
import okio.buffer
import okio.openZip

class ZipFileSystem(
    @JvmField val zipPath: Path,
    fileSystem: FileSystem,
    @JvmField val index: Map<Path, ZipEntryHeader>,
) : ForwardingFileSystem(fileSystem.openZip(zipPath))

object ZipSourceUtil {
    fun buffer(source: Source): BufferedSource = source.buffer()
}
