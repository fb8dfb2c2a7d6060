/*
 * Implements several callback interfaces in one class. Each override casts owner and payload to
 * the types its job needs, so the pair passed in must match the callback being used.
 * runDatabaseTask, onComplete and createComponent also branch on kind, and the other methods
 * ignore it.
 */
package app.payment.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import bridge.ChannelError
import bridge.Response
import bridge.ResultCallback
import bridge.ValueHolder
import builders.ContextBuilder
import codeless.CodelessLogger
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.payment.paymentsdk.creditcard.view.CardFormFragment
import com.payment.paymentsdk.creditcard.view.cardform.view.TextCallback
import components.Component
import components.ComponentFactory
import core.SdkState
import core.UserSettings
import crash.CrashShield
import download.DownloadSource
import download.DownloadTask
import errors.ChannelErrors
import eventstore.DatabaseFunction
import eventstore.EventStore
import eventstore.EventStoreConfig
import eventstore.Metadata
import eventstore.PersistedEvent
import files.FileCallback
import guard.DatabaseTask
import java.io.File
import java.util.HashMap
import java.util.HashSet
import logging.DropReason
import login.LoginFragment
import login.LoginRequest
import login.TokenLoginHandler
import messages.ReplyCallback
import messaging.IntentHandler
import messaging.RequestDeduplicator
import platform.AppSettings
import platform.GraphUtils
import platform.LoginResultListener
import platform.TokenClient
import platforminfo.LibraryVersion
import plugin.PluginResult
import priority.Priority
import registrar.VersionExtractor
import registry.Registry
import scheduling.Uploader
import tasks.KeyedRunnable
import transport.Event
import transport.TransportContext

class SdkCallbacks(val kind:Int,val owner:Any?,val payload:Any?) : OnCompleteListener<Any?>, DatabaseTask,
    ReplyCallback, DatabaseFunction, FileCallback, TextCallback, Continuation<Any?, Task<Any?>>,
    LoginResultListener, ComponentFactory
{
    // owner must be the CardFormFragment and payload the TextView that receives the text.
    override fun showText(str: String?) {
        CardFormFragment.setText(
            owner as CardFormFragment, (payload as TextView), str
        )
    }

    // Loads up to loadBatchSize events for the given context, tops the batch up from the other
    // priorities, then attaches metadata from event_metadata. For example, with a limit of 10 and
    // 4 events found first, the next priority may add up to 6.
    override fun apply(input: Any?): List<PersistedEvent> {
        val db = input as SQLiteDatabase
        val store = owner as EventStore
        val remainning: EventStoreConfig =
            store.config
        val maxBlobSizeLimit: Int = remainning.loadBatchSize
        val newEvent: TransportContext = (payload as TransportContext)
        val events: MutableList<PersistedEvent> =
            store.loadEvents(
                db,
                newEvent,
                maxBlobSizeLimit
            )
        // fill the remaining room of the batch with events of the other priorities
        for (priority in Priority.values()) {
            // The context's own priority was loaded above; skipping it avoids reading those events
            // twice.
            if (priority == newEvent.priority) {
                continue
            }
            val batch: Int = events.size
            val threshold: Int = maxBlobSizeLimit - batch
            // Once the batch is full, no more priorities are read.
            if (threshold <= 0) {
                break
            }
            // The query context copies the backend name and extras and differs only in priority.
            val eventBuilder: ContextBuilder =
                TransportContext.builder()
            eventBuilder.setBackendName(newEvent.backendName)
            eventBuilder.priority =
                priority
            eventBuilder.extras = newEvent.extras
            val additionalEvents: MutableList<PersistedEvent> =
                store.loadEvents(
                    db,
                    eventBuilder.build(),
                    threshold
                )
            events.addAll(additionalEvents)
        }
        val db_ids: MutableMap<Long, MutableSet<Metadata>?> =
            HashMap<Long, MutableSet<Metadata>?>()
        // Builds the id filter, e.g. ids 7, 9 and 12 give "event_id IN (7,9,12)"; commas go only
        // between ids.
        val eventIdsQuery: StringBuilder = StringBuilder()
        eventIdsQuery.append("event_id IN (")
        for (i in events.indices) {
            eventIdsQuery.append(events.get(i).id)
            if (i < events.size - 1) {
                eventIdsQuery.append(',')
            }
        }
        eventIdsQuery.append(')')
        // One query fetches the name/value rows for every event in the batch instead of one query
        // per event.
        val rows: Cursor =
            db.query(
                "event_metadata",
                arrayOf(
                    "event_id",
                    "name",
                    "value"
                ),
                eventIdsQuery.toString(),
                null,
                null,
                null,
                null
            )
        try {
            while (rows.moveToNext()) {
                val eventId: Long = rows.getLong(0)
                var metadata: MutableSet<Metadata>? =
                    db_ids.get(eventId)
                // The set for an event id is created on the first row seen for it.
                if (metadata == null) {
                    metadata = HashSet()
                    db_ids.put(eventId, metadata)
                }
                metadata.add(
                    Metadata(
                        rows.getString(1),
                        rows.getString(2)
                    )
                )
            }
        } finally {
            rows.close()
        }
        // A list iterator lets each event be replaced in place while keeping the batch order.
        val iterator: MutableListIterator<PersistedEvent> =
            events.listIterator()
        while (iterator.hasNext()) {
            val value: PersistedEvent = iterator.next()
            if (!db_ids.containsKey(value.id)) {
                continue
            }
            val eventBuilder: Registry =
                value.event.toBuilder()
            val id: Long = value.id
            val metadata: MutableSet<Metadata>? =
                db_ids.get(id)
            // The !! holds because containsKey was checked above and only non-null sets are
            // stored.
            for (dbMetadata in metadata!!) {
                eventBuilder.addMetadata(
                    dbMetadata.name,
                    dbMetadata.value
                )
            }
            val updatedEvent: Event =
                eventBuilder.build()
            iterator.set(
                PersistedEvent(
                    id,
                    value.context,
                    updatedEvent
                )
            )
        }
        return events
    }

    // Ends a token login attempt. It detaches and clears the client and hides the progress bar. It
    // then completes the login, fetches the user first, or hands off to the next login handler.
    override fun onLoginResult(outcome: Bundle?) {
        val handler = owner as TokenLoginHandler
    val request = payload as LoginRequest
    val loginHandler: TokenClient? = handler.client
    if (loginHandler != null) {
        loginHandler.listener = null
    }
    handler.client = null
    val statusHolder: ValueHolder? = handler.getLoginClient().statusHolder
    val childFragment: Any? = statusHolder?.value
    if (statusHolder != null) {
        (childFragment as LoginFragment).progressBar.visibility = View.GONE
    }
    if (outcome != null) {
        var grantedPermissions: List<String>? =
            outcome.getStringArrayList("com.facebook.platform.extra.PERMISSIONS")
        if (grantedPermissions == null) {
            grantedPermissions = emptyList()
        }
        var permissions: Set<String>? = request.permissions
        if (permissions == null) {
            permissions = emptySet()
        }
        val idToken: String? =
            outcome.getString("com.facebook.platform.extra.ID_TOKEN")
        // If "openid" was requested and no ID token arrived, this handler gives up and the next
        // one is tried.
        if (permissions.contains("openid") && (idToken == null || idToken.isEmpty())) {
            handler.getLoginClient().tryNextHandler()
            return
        }
        // Success needs every requested permission granted; with none requested, containsAll of an
        // empty set is true.
        if (grantedPermissions.containsAll(permissions)) {
            val userId: String? =
                outcome.getString("com.facebook.platform.extra.USER_ID")
            // With no user id, the progress bar is shown again and the user is fetched with the
            // access token first. A missing access token throws.
            if (userId == null || userId.isEmpty()) {
                val status: ValueHolder? = handler.getLoginClient().statusHolder
                if (status != null) {
                    (status.value as LoginFragment).progressBar.visibility = View.VISIBLE
                }
                val accessToken: String = (outcome.getString("com.facebook.platform.extra.ACCESS_TOKEN")
                    ?: throw IllegalStateException("Required value was null."))
                GraphUtils.fetchUser(ContextBuilder(outcome, handler, request, 21), accessToken)
                return
            }
            handler.complete(request, outcome)
            return
        } else {
            // Collects the requested permissions that were not granted: requested {a,b,c} with [a]
            // granted gives {b,c}. These are logged and replace the request's permissions before
            // the next handler is tried.
            val deniedPermissions: HashSet<String> = HashSet()
            for (permission in permissions) {
                if (!grantedPermissions.contains(permission)) {
                    deniedPermissions.add(permission)
                }
            }
            if (deniedPermissions.isNotEmpty()) {
                handler.addLoggingExtra("new_permissions", TextUtils.join(",", deniedPermissions))
            }
            request.permissions = deniedPermissions
        }
    }
    // Reached when the outcome is null or permissions are missing; the other paths return earlier.
    handler.getLoginClient().tryNextHandler()
    }

    // The source and file are stored on the DownloadTask before onReady runs, so the callback sees
    // them.
    override fun onFileReady(file: File) {
    val task: DownloadTask = owner as DownloadTask
    task.source = payload as DownloadSource
    task.file = file
    val onReady: Runnable? = task.onReady
    onReady?.run()
    }

    override fun runDatabaseTask(): Any? {
        return when (kind){
        // Deletes the events in payload with one statement; an empty iterable skips it, since the
        // id list would be empty.
        5 -> {
            val store: EventStore = (owner as Uploader).eventStore as EventStore
            val hits = payload as Iterable<PersistedEvent>
            if (hits.iterator().hasNext()) {
                val str = "DELETE FROM events WHERE _id in " + EventStore.toIdList(hits)
                val compileStatement = store.getDatabase().compileStatement(str)
                compileStatement.execute()
            }
            null
        }
        else -> {
                // Each map entry is recorded as dropped events: the value is the count and the key
                // is passed to recordDropped with INVALID_PAYLOD.
                val uploader = owner as Uploader
                for (entry in (payload as HashMap<String, Int>).entries) {
                    val droppedCount = entry.value.toLong()
                    (uploader.metricsStore as EventStore).recordDropped(
                        droppedCount,
                        DropReason.INVALID_PAYLOD,
                        entry.key
                    )
                }

            null
        }
     }
    }

    // Starts the codeless logger once when the settings feature and the user-settings setup flag
    // are both on. Each step passes any Throwable to CrashShield instead of letting it propagate,
    // and any class CrashShield marks as crashing is skipped.
    fun initializeSdk() {
        val key = payload as String
        if (CrashShield.isCrashing(CodelessLogger::class.java)) {
            return
        }
        try {
            val settings = owner as AppSettings?
            val enabled: Boolean =
                settings != null && settings.featureEnabled
            val sdk: SdkState = SdkState.instance
            val userSettings: UserSettings = UserSettings.instance
            // Stays false if user settings are marked as crashing or fail to initialize, so the
            // logger won't start.
            var setupEnabled: Boolean = false
            if (!CrashShield.isCrashing(UserSettings::class.java)) {
                try {
                    UserSettings.instance.initialize()
                    setupEnabled = UserSettings.setupFlag.isEnabled()
                } catch (th: Throwable) {
                    CrashShield.handle(th, UserSettings::class.java)
                }
            }
            if (enabled && setupEnabled) {
                val logger: CodelessLogger = CodelessLogger.instance
                if (!CrashShield.isCrashing(logger)) {
                    try {
                        // started is set before the runnable is queued, so a later call does not
                        // queue it again.
                        if (!CodelessLogger.started) {
                            CodelessLogger.started = true
                            val executor = SdkState.getExecutor()
                            executor.execute(KeyedRunnable(key, 1))
                        }
                    } catch (th2: Throwable) {
                        CrashShield.handle(th2, logger)
                    }
                }
            }
        } catch (th22: Throwable) {
            CrashShield.handle(th22, CodelessLogger::class.java)
        }
    }

    // Reads the reply list. More than one element is an error given as code, message and details.
    // A single null element becomes a "null-error", and a single non-null element is the success
    // value. A reply that is not a list becomes a connection error built from payload.
    override fun onFlutterResult(reply: Any?) {
        val wrapped: Any? = reply
        if (wrapped is List<*>) {
            if ((wrapped as List<*>).size > 1) {
                val code = wrapped[0] as String
                val message = wrapped[1] as String
                val details = wrapped[2]
                ((owner) as ResultCallback).error(ChannelError(details, code, message))
            } else if (wrapped[0] == null) {
                ((owner) as ResultCallback).error(
                    ChannelError(
                        "",
                        "null-error",
                        "Flutter api returned null value for non-null return value."
                    )
                )
            } else {
                val output = wrapped[0]
                ((owner) as ResultCallback).success(output as Response)
            }
        } else {
            ((owner) as ResultCallback).error(
                ChannelErrors.connectionError((payload as String))
            )
        }
    }

    override fun onComplete(completedTask: Task<Any?>) {
        // For kind 3, a failed task sends an error map with code "unknown" and the exception
        // message, or a default message when there is no exception.
        if (kind==3) {
            if (completedTask.isSuccessful()) {
                (payload as PluginResult).success(completedTask.getResult())
            } else {
                val exception: Exception? = completedTask.getException()
                val errorMessage = exception?.message
                val errorDetails =
                    HashMap<String, String?>()
                errorDetails.put("code", "unknown")
                if (exception != null) {
                    errorDetails.put("message", exception.message)
                } else {
                    errorDetails.put(
                        "message",
                        "An unknown error has occurred."
                    )
                }
                (payload as PluginResult).error(
                    errorDetails,
                    "firebase_messaging",
                    errorMessage
                )
            }
        }
        else (owner as IntentHandler).handleIntent(payload as Intent)
    }

    // Removes the key from pendingRequests while synchronized on the deduplicator, then returns
    // the same task so the chain keeps its result.
    override fun then(instanceIdResult: Task<Any?>): Task<Any?> {
        val deduplicator = owner as RequestDeduplicator
        val str = payload as String
        synchronized(deduplicator) {
            deduplicator.pendingRequests.remove(str)
        }
        return instanceIdResult
    }

    override fun createComponent(registry: Registry):Any?{
        when(kind){
        // Kind 14 builds a LibraryVersion named by owner. The extractor type picks its value: 0 is
        // the target SDK, 1 the min SDK, 2 the form factor, and anything else the installer
        // package.
        14->{
        val context = registry.get(Context::class.java) as Context
        val gatheredSuffix: String =
            when ((payload as VersionExtractor).type) {
                0 -> {
                    val appInfo: ApplicationInfo? =
                        context.applicationInfo
                    if (appInfo != null) {
                        appInfo.targetSdkVersion.toString()
                    } else ""
                }

                1 -> {
                    val appInfo: ApplicationInfo? =
                        context.applicationInfo
                    // minSdkVersion exists only from API 24 (N), so older devices get an empty
                    // string.
                    if (appInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        appInfo.minSdkVersion.toString()
                    } else ""
                }

                2 -> {
                    val androidSDK = Build.VERSION.SDK_INT
                    // The first matching feature wins, so a device reporting both TV and watch
                    // gives "tv". With no match the value is an empty string.
                    if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
                        "tv"
                    } else if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
                        "watch"
                    } else if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) {
                        "auto"
                    } else if (
                        androidSDK >= Build.VERSION_CODES.O &&
                        context.packageManager.hasSystemFeature(PackageManager.FEATURE_EMBEDDED)
                    ) {
                        "embedded"
                    } else ""
                }

                else -> {
                    val packageManager: PackageManager = context.packageManager
                    val installerPackageName: String? =
                        packageManager.getInstallerPackageName(context.packageName)
                    // An unknown installer gives an empty string; otherwise the name passes
                    // through safeValue.
                    if (installerPackageName != null) FirebaseCommonRegistrar.safeValue(
                        installerPackageName
                    ) else ""
                }
            }
        return LibraryVersion(owner as String, gatheredSuffix)
    }
    else->{
        // Any other kind creates the component through its definition's factory inside a trace
        // section named after the component. finally ends the section even if creation throws.
        val componentName = owner as String
        val definition = payload as Component
        try {
            Trace.beginSection(componentName)
            val registrar: ComponentFactory = definition.factory
            return registrar.createComponent(registry)
        } finally {
            Trace.endSection()
        }
    }
      }
}

}
