// Stand-in for the database helpers of package sqlite: how to open a database, and a real SQLiteOpenHelper.
package sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import holders.ValueHolder

/** Creates and upgrades a database's tables. */
interface DatabaseCallback {
    fun onCreate(db: SQLiteDatabase)
    fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int)
}

class DatabaseHelperConfig(
    @JvmField val context: Context,
    @JvmField val name: String?,
    @JvmField val callback: DatabaseCallback,
    @JvmField val useNoBackupDirectory: Boolean = false,
    @JvmField val allowDataLossOnRecovery: Boolean = false,
    @JvmField val writeAheadLoggingEnabled: Boolean = false,
)

/** Opens [name] at the version [version] holds; a corrupt database is deleted when [allowDataLossOnRecovery]. */
class DatabaseOpenHelper(
    context: Context,
    name: String?,
    version: ValueHolder,
    private val callback: DatabaseCallback,
    @JvmField val allowDataLossOnRecovery: Boolean,
) : SQLiteOpenHelper(context, name, null, version.value as Int) {
    override fun onCreate(db: SQLiteDatabase) = callback.onCreate(db)
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = callback.onUpgrade(db, oldVersion, newVersion)
}
