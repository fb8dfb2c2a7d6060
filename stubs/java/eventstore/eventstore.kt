// Stand-in for the transport library's event store of package eventstore: a real SQLite database with the
// events, their metadata and the counts of dropped events.
package eventstore

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import logging.DropReason
import transport.Event
import transport.TransportContext

fun interface DatabaseFunction {
    fun apply(input: Any?): Any?
}

class EventStoreConfig(@JvmField val loadBatchSize: Int)

data class Metadata(val name: String, val value: String)

class PersistedEvent(@JvmField val id: Long, @JvmField val context: TransportContext, @JvmField val event: Event)

class EventStore(context: Context, name: String?, @JvmField val config: EventStoreConfig) {
    private val helper = object : SQLiteOpenHelper(context, name, null, 1) {
        override fun onConfigure(db: SQLiteDatabase) = db.setForeignKeyConstraintsEnabled(true)
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, payload TEXT NOT NULL)")
            db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL REFERENCES events(_id) ON DELETE CASCADE, name TEXT NOT NULL, value TEXT NOT NULL)")
            db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))")
        }
        // Upgrades change nothing in this stub, unlike the library's schema manager, which
        // migrates the tables.
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    fun getDatabase(): SQLiteDatabase = helper.writableDatabase

    /** Stores [event] for [context], its metadata in its own rows; gives its id. */
    fun persist(context: TransportContext, event: Event): Long {
        // This stub stores every event and never checks a size limit, unlike the transport
        // library's store, which records a drop and gives -1 once the database is full.
        val db = getDatabase()
        val id = db.insert("events", null, ContentValues().apply {
            put("backend_name", context.backendName); put("priority", context.priority.ordinal); put("payload", event.payload)
        })
        event.metadata.forEach { (name, value) ->
            db.insert("event_metadata", null, ContentValues().apply { put("event_id", id); put("name", name); put("value", value) })
        }
        return id
    }

    /** Up to [limit] events for [context]'s backend and priority, oldest first, without their metadata. */
    fun loadEvents(db: SQLiteDatabase, context: TransportContext, limit: Int): MutableList<PersistedEvent> =
        db.query("events", arrayOf("_id", "payload"), "backend_name = ? AND priority = ?",
            arrayOf(context.backendName, context.priority.ordinal.toString()), null, null, "_id", limit.toString()).use { rows ->
            generateSequence { if (rows.moveToNext()) PersistedEvent(rows.getLong(0), context, Event(rows.getString(1))) else null }.toMutableList()
        }

    /** Adds [count] to the events dropped from [logSource] for [reason]. */
    fun recordDropped(count: Long, reason: DropReason, logSource: String) {
        getDatabase().execSQL(
            "INSERT INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, ?) " +
                "ON CONFLICT (log_source, reason) DO UPDATE SET events_dropped_count = events_dropped_count + excluded.events_dropped_count",
            arrayOf<Any>(logSource, reason.ordinal, count))
    }

    fun droppedCount(logSource: String, reason: DropReason): Long =
        getDatabase().rawQuery("SELECT events_dropped_count FROM log_event_dropped WHERE log_source = ? AND reason = ?",
            arrayOf(logSource, reason.ordinal.toString())).use { if (it.moveToFirst()) it.getLong(0) else 0 }

    companion object {
        /** The events' ids as an SQL list, such as "(1,2,3)". */
        @JvmStatic fun toIdList(events: Iterable<PersistedEvent>) = events.joinToString(",", "(", ")") { it.id.toString() }
    }
}
