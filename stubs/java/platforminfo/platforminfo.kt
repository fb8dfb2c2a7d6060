// Stand-in for package platforminfo: a library's name and version.
package platforminfo

data class LibraryVersion(val name: String, val version: String)
