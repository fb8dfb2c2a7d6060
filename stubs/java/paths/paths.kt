// Stand-in for the path helpers of package paths.
package paths

import java.io.File
import okio.Path
import okio.Path.Companion.toOkioPath

object FilePaths {
    fun of(file: File): Path = file.toOkioPath()
}

/** Which zip entries a resource file system shows: class files are code, not resources. */
object ZipEntryFilter {
    fun keep(path: Path): Boolean = !path.name.endsWith(".class", ignoreCase = true)
}
