package app.dispatch2

/** A zip's end-of-central-directory record: its comment length, entry count and directory offset. */
data class ZipEndRecord(val commentByteCount: Int, val entryCount: Long, val centralDirectoryOffset: Long)
