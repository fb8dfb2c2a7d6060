// Stand-in for package download: a download, where it came from and the file it gave.
package download

class DownloadSource(@JvmField val url: String)

class DownloadTask(@JvmField val onReady: Runnable?) {
    @JvmField var source: DownloadSource? = null
    @JvmField var file: java.io.File? = null
}
