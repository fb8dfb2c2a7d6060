// Stand-in for package files: told that a file is ready.
package files

fun interface FileCallback {
    fun onFileReady(r: java.io.File)
}
