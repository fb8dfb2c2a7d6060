/*
 * Holds a prefixed WorkManager log tag and the SQLite journal, shared-memory and write-ahead-log
 * file suffixes.
 */
package app.workdb

import androidx.work.Logger

object SqliteFiles {

    val TAG: String = Logger.tagWithPrefix("WrkDbPathHelper")

    val sidecarSuffixes: Array<String> = arrayOf("-journal", "-shm", "-wal")
}
