/*
 * Acts as a zero-argument function whose invoke casts target to the type that kind calls for and
 * does one small job, so each kind must be paired with a matching target or the cast throws
 * ClassCastException. Kind 1 is the heavy path: it asks the target's class loader for directory
 * roots and manifest-bearing jars, parses each jar's end record, an optional zip64 locator and the
 * central directory, and returns file-system and path pairs. The other kinds build or fetch single
 * objects such as a database helper, a saved-state view model, parcelable configs, a 96-bit
 * integer, a preferences path, a logger and shared preferences. invoke never changes the two
 * constructor fields.
 */
package app.tasks

import android.widget.TextView
import androidx.lifecycle.P_2
import androidx.lifecycle.T_2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.camera.InterruptReporter
import classpath.ClasspathSource
import classpath.ZipEntryHeader
import classpath.ZipEntryUtil
import com.payment.paymentsdk.QuerySdkActivity
import com.payment.paymentsdk.integrationmodels.PaymentSDKQueryConfiguration
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import deferred.DeferredValue
import elements.Element
import filesystem.ZipFileSystem
import filesystem.ZipSourceUtil
import framework.AppContextStore
import framework.PreferencesStore
import framework.TaggedComponent
import holders.ValueHolder
import ids.CompositeId
import logging.ClassLogger
import paths.FilePaths
import paths.ZipEntryFilter
import prefs.FileProducer
import results.EmptyResult
import app.cardscan.scan.BaseScanActivity
import session.ContextHolder
import session.SessionTask
import slots.Slot
import sqlite.DatabaseHelperConfig
import sqlite.DatabaseOpenHelper
import app.dispatch2.ZipEndRecord
import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.net.URI
import java.util.Collections

// Runs one of several small deferred tasks, selected by kind, against target.
class TaskDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : () -> Any? {
    /**
     * Kinds 0 to 15 each have a branch; any other value falls to the final branch, which expects a
     * SessionTask.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as DeferredValue).compute()
        1 -> {
            // Roots visible to the class loader: plain directories and the jars behind each manifest.
            val source = target as ClasspathSource
            val classLoader = source.classLoader
            // getResources("") lists the loader's roots; only file: URLs are kept, each turned
            // into a path on the system file system.
            val fileRoots = Collections.list(classLoader.getResources("")).mapNotNull { url ->
                if (url.protocol != "file") {
                    null
                } else {
                    source.systemFileSystem to FilePaths.of(File(url.toURI()))
                }
            }
            val jarRoots = Collections.list(classLoader.getResources("META-INF/MANIFEST.MF")).mapNotNull { url ->
                val urlString = url.toString()
                // Only jar:file: URLs are handled; anything else, or one without a "!" separator,
                // is skipped rather than failing.
                if (!urlString.startsWith("jar:file:")) return@mapNotNull null
                val suffixStart = urlString.lastIndexOf("!")
                if (suffixStart == -1) return@mapNotNull null
                // For "jar:file:/a/b.jar!/META-INF/MANIFEST.MF", starting at index 4 and stopping
                // at the last "!" leaves "file:/a/b.jar", which becomes the zip's path.
                val zipPath = FilePaths.of(File(URI.create(urlString.substring(4, suffixStart))))
                val fileSystem = source.systemFileSystem
                // use closes the handle once the index is built; the returned ZipFileSystem is
                // given the path and system file system, not this handle.
                val zipFileSystem = fileSystem.openReadOnly(zipPath).use { fileHandle ->
                    // Scan backwards for the end of central directory record.
                    var scanOffset = fileHandle.size() - 22
                    if (scanOffset < 0L) {
                        throw IOException("not a zip: size=" + fileHandle.size())
                    }
                    // Bounds the backwards scan to 65536 bytes, clamped at 0: for a 100-byte file
                    // the scan runs from 78 down to 0, then fails with "signature not found".
                    val stopOffset = Math.max(scanOffset - 65536L, 0L)
                    lateinit var record: ZipEndRecord
                    var commentByteCount = 0
                    while (true) {
                        val eocd = ZipSourceUtil.buffer(fileHandle.source(scanOffset))
                        try {
                            // Each candidate offset opens a fresh buffered source and compares a
                            // little-endian int; finally closes it whether or not it matches.
                            if (eocd.readIntLe() == 101010256) {
                                val diskNumber = eocd.readShortLe().toInt() and 0xffff
                                val diskWithCentralDir = eocd.readShortLe().toInt() and 0xffff
                                val entryCount = (eocd.readShortLe().toInt() and 0xffff).toLong()
                                // Only single-disk archives are accepted: both disk numbers must
                                // be 0 and the two entry counts must agree.
                                if (entryCount != (eocd.readShortLe().toInt() and 0xffff).toLong() || diskNumber != 0 || diskWithCentralDir != 0) {
                                    throw IOException("unsupported zip: spanned")
                                }
                                eocd.skip(4L)
                                val centralDirectoryOffset = eocd.readIntLe().toLong() and 0xffffffffL
                                // Declared outside the loop because the zip64 record below reuses
                                // this comment length.
                                commentByteCount = eocd.readShortLe().toInt() and 0xffff
                                record = ZipEndRecord(commentByteCount, entryCount, centralDirectoryOffset)
                                // The comment is read and discarded.
                                eocd.readUtf8(commentByteCount.toLong())
                                break
                            }
                        } finally {
                            eocd.close()
                        }
                        // Steps back one byte per miss, so a long trailing comment means many
                        // reopen attempts, never past the stop offset.
                        scanOffset -= 1L
                        if (scanOffset < stopOffset) {
                            throw IOException("not a zip: end of central directory signature not found")
                        }
                    }
                    // A zip64 locator, if present, replaces the record's entry count and offset.
                    val locatorOffset = scanOffset - 20
                    if (locatorOffset > 0L) {
                        ZipSourceUtil.buffer(fileHandle.source(locatorOffset)).use { locator ->
                            if (locator.readIntLe() == 117853008) {
                                val diskWithCentralDir = locator.readIntLe()
                                val zip64EocdOffset = locator.readLongLe()
                                // Single-disk only here too: the disk total must be 1 and the
                                // central directory disk 0.
                                if (locator.readIntLe() != 1 || diskWithCentralDir != 0) {
                                    throw IOException("unsupported zip: spanned")
                                }
                                ZipSourceUtil.buffer(fileHandle.source(zip64EocdOffset)).use { zip64Eocd ->
                                    val signature = zip64Eocd.readIntLe()
                                    // Once the locator matches, a wrong signature at the zip64
                                    // offset is a hard error rather than a fallback to the earlier
                                    // record.
                                    if (signature != 101075792) {
                                        throw IOException("bad zip: expected " + ZipEntryUtil.hex(101075792) + " but was " + ZipEntryUtil.hex(signature))
                                    }
                                    zip64Eocd.skip(12L)
                                    val diskNumber = zip64Eocd.readIntLe()
                                    val diskWithCentralDirStart = zip64Eocd.readIntLe()
                                    val entryCount = zip64Eocd.readLongLe()
                                    if (entryCount != zip64Eocd.readLongLe() || diskNumber != 0 || diskWithCentralDirStart != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    zip64Eocd.skip(8L)
                                    val centralDirectoryOffset = zip64Eocd.readLongLe()
                                    // Replaces record with the 64-bit entry count and offset,
                                    // keeping the earlier comment length.
                                    record = ZipEndRecord(commentByteCount, entryCount, centralDirectoryOffset)
                                }
                            }
                        }
                    }
                    val centralDirectoryOffset = record.centralDirectoryOffset
                    val entries = ArrayList<ZipEntryHeader>()
                    ZipSourceUtil.buffer(fileHandle.source(centralDirectoryOffset)).use { directory ->
                        var index = 0L
                        val entryCount = record.entryCount
                        while (index < entryCount) {
                            val entry = ZipEntryUtil.readEntry(directory)
                            // Every entry is checked before filtering, so a bad offset throws even
                            // for an entry ZipEntryFilter would drop.
                            if (entry.offset >= centralDirectoryOffset) {
                                throw IOException("bad zip: local file header offset >= central directory offset")
                            }
                            if (ZipEntryFilter.keep(entry.path)) {
                                entries.add(entry)
                            }
                            index += 1L
                        }
                    }
                    ZipFileSystem(zipPath, fileSystem, ZipEntryUtil.buildIndex(entries))
                }
                // Each jar is exposed at ClasspathSource.ROOT inside its own zip file system.
                zipFileSystem to ClasspathSource.ROOT
            }
            // Directory roots come first, then jar roots, each in class-loader order.
            fileRoots + jarRoots
        }
        2 -> {
            val spec = target as DatabaseHelperConfig
            val ctx = spec.context
            // A null name or a disabled no-backup flag passes the name through unchanged;
            // otherwise the helper gets an absolute path under the no-backup files directory.
            val db = if (spec.name == null || !spec.useNoBackupDirectory) {
                DatabaseOpenHelper(ctx, spec.name, ValueHolder(2), spec.callback, spec.allowDataLossOnRecovery)
            } else {
                val path = java.io.File(ctx.getNoBackupFilesDir(), spec.name).absolutePath
                DatabaseOpenHelper(ctx, path, ValueHolder(2), spec.callback, spec.allowDataLossOnRecovery)
            }
            // Applied after construction, so both branches get the configured logging mode.
            db.setWriteAheadLoggingEnabled(spec.writeAheadLoggingEnabled)
            db
        }
        3 -> {
            val owner = target as ViewModelStoreOwner
            val factory = P_2(0)
            // The fixed key makes repeated calls for one owner return the view model already held
            // in its store; P_2 is only used when none exists yet.
            ViewModelProvider(owner, factory).get(
                "androidx.lifecycle.internal.SavedStateHandlesVM",
                androidx.lifecycle.T_2::class.java
            )
        }
        // Returns null when the intent carries no configData extra.
        4 -> (target as QuerySdkActivity).getIntent().getParcelableExtra<PaymentSDKQueryConfiguration>("configData")
        // Returns null when the fragment has no arguments or no ptConfig entry.
        5 -> (target as com.payment.paymentsdk.apms.view.ApmsFragment).getArguments()?.getParcelable<PaymentSdkConfigurationDetails>("ptConfig")
        6 -> {
            val idNode = target as CompositeId
            // Joins three 32-bit parts: high is shifted left 64 bits, middle 32, and low stays, so
            // high=1, middle=0, low=2 gives 2^64 + 2.
            BigInteger.valueOf(idNode.high.toLong()).shiftLeft(32).or(BigInteger.valueOf(idNode.middle.toLong())).shiftLeft(32).or(BigInteger.valueOf(idNode.low.toLong()))
        }
        7 -> TextView(target as BaseScanActivity)
        8 -> {
            val factory = target as FileProducer
            val file = factory.invoke() as java.io.File
            // Takes the text after the last dot, or "" when there is none: "app.preferences_pb"
            // passes, while "app" or "app.pb" throws IllegalStateException.
            val expected = file.getName().substringAfterLast(".", "")
            if (expected != "preferences_pb") error("File extension for file: $file does not match required extension for Preferences file: preferences_pb")
            FilePaths.of(file.getAbsoluteFile())
        }
        9 -> com.payment.paymentsdk.helper.utilities.DeviceInfoProvider((target as com.payment.paymentsdk.sharedclasses.base.BasePaymentFragment).requireActivity())
        // An all-null Slot array the same length as the element array.
        10 -> arrayOfNulls<Slot>((target as Array<Element>).size)
        11 -> {
            val collector = target as InterruptReporter
            // Yields null when no camera is set; otherwise starts its preview.
            collector.camera?.startPreview()
        }
        12 -> (target as com.payment.paymentsdk.tokenizationpayment.view.TokenizationFragment).getArguments()?.getParcelable<PaymentSdkConfigurationDetails>("ptConfig")
        // Tagged with the runtime class's simple name, so subclasses get their own tag.
        13 -> ClassLogger((target as TaggedComponent).javaClass.simpleName, null, 6)
        // Mode 0 is the private mode.
        14 -> (target as PreferencesStore).context.getSharedPreferences("bouncer_shared_prefs", 0)
        15 -> AppContextStore((target as ContextHolder).context)
        else -> {
            // Throws ClassCastException when target is not a SessionTask; otherwise ends with
            // EmptyResult.DEFAULT.
            target as SessionTask
            android.support.v4.media.session.b_2.b(2)
            EmptyResult.DEFAULT
        }
    }
}
