/*
 * Returns the context's directory for files excluded from automatic backup.
 */
package app.workdb

import android.content.Context
import java.io.File

object NoBackupPaths {
    fun getNoBackupDir(context: Context): File {
        return context.noBackupFilesDir
    }
}
