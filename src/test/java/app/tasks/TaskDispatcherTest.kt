/*
 * Exercises TaskDispatcher, which is invoked as a function and returns a value computed from its
 * target according to an integer kind. The cases cover classpath roots read through a class
 * loader, a SQLite helper, deferred and composite values, preference files, view-model owners,
 * payment configurations, loggers and a camera preview. Each test builds the target, invokes the
 * dispatcher and checks the returned object or its side effect.
 */
package app.tasks

import android.database.sqlite.SQLiteDatabase
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.T_2
import app.camera.InterruptReporter
import app.cardscan.scan.ScanDefaults
import classpath.ClasspathSource
import com.payment.paymentsdk.QuerySdkActivity
import com.payment.paymentsdk.TestPayments.config
import com.payment.paymentsdk.apms.view.ApmsFragment
import com.payment.paymentsdk.helper.utilities.DeviceInfoProvider
import com.payment.paymentsdk.integrationmodels.PaymentSDKQueryConfiguration
import com.payment.paymentsdk.sharedclasses.base.BasePaymentFragment
import com.payment.paymentsdk.tokenizationpayment.view.TokenizationFragment
import filesystem.ZipFileSystem
import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.net.URL
import java.util.Collections
import java.util.Enumeration
import java.util.jar.JarOutputStream
import java.util.zip.ZipEntry
import okio.FileSystem
import okio.Path.Companion.toPath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

@RunWith(RobolectricTestRunner::class)
class TaskDispatcherTest {
    @get:Rule val temp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A class loader with no parent: an empty resource name lists the directory roots, and any
     * other name lists manifest URLs whose connections throw.
     */
    private fun loader(roots: List<URL>, manifests: List<String>) = object : ClassLoader(null) {
        override fun getResources(name: String): Enumeration<URL> =
            Collections.enumeration(if (name.isEmpty()) roots else manifests.map { URL(null, it, object : java.net.URLStreamHandler() {
                override fun openConnection(u: URL) = throw IOException()
            }) })
    }

    @Test
    fun kindOneListsDirectoryRootsAndJarRoots() {
        val dir = temp.newFolder("classes")
        // A jar holding a manifest, a resource and a class entry.
        val jar = temp.newFile("lib.jar").also { file ->
            JarOutputStream(file.outputStream()).use { out ->
                listOf("META-INF/MANIFEST.MF" to "Manifest-Version: 1.0\n", "res/a.txt" to "hello", "A.class" to "code").forEach { (name, text) ->
                    out.putNextEntry(ZipEntry(name)); out.write(text.toByteArray()); out.closeEntry()
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        val roots = TaskDispatcher(ClasspathSource(loader(listOf(dir.toURI().toURL()), listOf("jar:${jar.toURI()}!/META-INF/MANIFEST.MF"))), 1)() as List<Pair<FileSystem, okio.Path>>
        // A directory root maps to the system file system at its canonical path.
        assertEquals(FileSystem.SYSTEM to dir.canonicalPath.toPath(), roots[0].first to roots[0].second)
        val zip = roots[1].first as ZipFileSystem
        assertEquals("hello", zip.read("/res/a.txt".toPath()) { readUtf8() })
        // The zip index holds the manifest and the resource but not the class entry.
        assertEquals(setOf("/META-INF/MANIFEST.MF", "/res/a.txt"), zip.index.keys.map { it.toString() }.toSet())
        // A file named like a jar with no zip end record is refused with a "not a zip"
        // IOException.
        val notZip = temp.newFile("notes.jar").apply { writeText("plain text, long enough to be scanned for a zip end record") }
        val refused = assertThrows(IOException::class.java) {
            TaskDispatcher(ClasspathSource(loader(emptyList(), listOf("jar:${notZip.toURI()}!/META-INF/MANIFEST.MF"))), 1)()
        }
        assertTrue(refused.message!!.startsWith("not a zip"))
    }

    @Test
    fun kindTwoOpensTheDatabaseWhereAsked() {
        val tables = object : sqlite.DatabaseCallback {
            override fun onCreate(db: SQLiteDatabase) = db.execSQL("CREATE TABLE t (x INTEGER)")
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        // Asking for the no-backup directory and write-ahead logging yields a database at that
        // path with both settings applied and version 2.
        val kept = TaskDispatcher(sqlite.DatabaseHelperConfig(app, "kept.db", tables, useNoBackupDirectory = true, writeAheadLoggingEnabled = true), 2)() as sqlite.DatabaseOpenHelper
        assertEquals(2, kept.writableDatabase.version)
        assertEquals(File(app.noBackupFilesDir, "kept.db").path, kept.writableDatabase.path)
        assertTrue(kept.writableDatabase.isWriteAheadLoggingEnabled)
        // With the defaults, the database is placed at the context's usual database path.
        val plain = TaskDispatcher(sqlite.DatabaseHelperConfig(app, "plain.db", tables), 2)() as sqlite.DatabaseOpenHelper
        assertEquals(app.getDatabasePath("plain.db").path, plain.writableDatabase.path)
    }

    @Test
    fun kindsGiveTheirValues() {
        assertEquals(42, TaskDispatcher(deferred.DeferredValue { 42 }, 0)())
        // Kind 6 with 1, 0 and 2 gives 1 shifted left 64 bits plus 2.
        assertEquals(BigInteger.ONE.shiftLeft(64).add(BigInteger.TWO), TaskDispatcher(ids.CompositeId(1, 0, 2), 6)())
        val prefs = File(temp.root, "x.preferences_pb")
        assertEquals(prefs.absolutePath, TaskDispatcher({ prefs } as prefs.FileProducer, 8)().toString())
        // A file without the preferences_pb extension makes kind 8 throw IllegalStateException.
        assertThrows(IllegalStateException::class.java) { TaskDispatcher({ File("settings") } as prefs.FileProducer, 8)() }
        val owner = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Kind 3 returns the same object each time for the same owner.
        assertSame(TaskDispatcher(owner, 3)(), TaskDispatcher(owner, 3)() as T_2)
        val query = PaymentSDKQueryConfiguration("s", "c", "42", "TST1")
        val queryActivity = Robolectric.buildActivity(QuerySdkActivity::class.java, android.content.Intent().putExtra("configData", query)).get()
        // Kind 4 returns the query configuration from the activity's "configData" extra.
        assertEquals(query, TaskDispatcher(queryActivity, 4)())
        assertEquals(config, TaskDispatcher(ApmsFragment.newInstance(config), 5)())
        assertEquals(config, TaskDispatcher(TokenizationFragment.newInstance(config), 12)())
        // The fragment is attached to an activity before kind 9 reads from it.
        val fragment = BasePaymentFragment().also { owner.supportFragmentManager.beginTransaction().add(it, "f").commitNow() }
        assertTrue(TaskDispatcher(fragment, 9)() is DeviceInfoProvider)
        assertEquals(3, (TaskDispatcher(Array(3) { elements.Element(it) }, 10)() as Array<*>).size)
        class Checkout : framework.TaggedComponent()
        // Kind 13 builds a logger tagged with the component's simple class name.
        assertEquals("Checkout", (TaskDispatcher(Checkout(), 13)() as logging.ClassLogger).tag)
        assertTrue(TaskDispatcher(framework.PreferencesStore(app), 14)() is android.content.SharedPreferences)
        assertSame(app, (TaskDispatcher(session.ContextHolder(owner), 15)() as framework.AppContextStore).context)
        assertSame(results.EmptyResult.DEFAULT, TaskDispatcher(session.SessionTask("play"), 16)())
        assertEquals(2, android.support.v4.media.session.b_2.state)
    }

    @Test
    fun kindElevenStartsThePreviewWhenACameraIsAttached() {
        val reporter = InterruptReporter({}, Handler(Looper.getMainLooper()), ScanDefaults.PREVIEW_SIZE) {}
        // With no camera attached, kind 11 returns null.
        assertNull(TaskDispatcher(reporter, 11)())
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        reporter.camera = Camera.open(0)
        TaskDispatcher(reporter, 11)()
        // Once a camera is set, kind 11 starts its preview.
        assertTrue(shadowOf(reporter.camera).isPreviewing)
    }
}
