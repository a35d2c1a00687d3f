/*
 * Tests several n1_2 roles in turn: a package set, the lock from s, envelope building with its
 * null checks, an item holder that needs a logger, loading a properties file, and making a model
 * through an E_2 factory.
 */
import androidx.lifecycle.D_2
import extras.DefaultExtras
import io.sentry.V1_2
import io.sentry.d1_2
import io.sentry.i1_2
import io.sentry.n1_2
import io.sentry.protocol.t
import io.sentry.protocol.u_2
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.ModelStore

@RunWith(RobolectricTestRunner::class)
class SentryTest {
    @Test
    fun keepsEachPackageOnce() {
        n1_2.v().t("core", "1.0")
        n1_2.v().t("core", "1.0")
        // Adding the same name and version twice leaves one entry, because u_2 is a data class
        // with value equality. The check also relies on each v() call returning the same set.
        assertEquals(setOf(u_2("core", "1.0")), n1_2.v().o)
    }

    @Test
    fun locksUntilReleased() {
        val context = RuntimeEnvironment.getApplication()
        val lock = n1_2.s(context)!!
        // While the first lock is held, a second s returns null.
        assertNull(n1_2.s(context))
        lock.z()
        // After z, s succeeds again. This second lock is released too, so other tests can take it
        // later.
        n1_2.s(context)!!.z()
    }

    @Test
    fun buildsAnEnvelope() {
        val item = i1_2()
        val envelope = n1_2(t(), null, item)
        // The envelope's item list holds exactly the one item given.
        assertEquals(listOf(item), envelope.o)
        assertEquals(
            "SentryEnvelopeHeader is required.",
            assertThrows(IllegalArgumentException::class.java) { n1_2(null, listOf(item)) }.message)
        assertEquals(
            "SentryEnvelope items are required.",
            assertThrows(IllegalArgumentException::class.java) { n1_2(envelope.n as d1_2, null) }.message)
    }

    @Test
    fun peeksTheNewestItemAndRefusesNoLogger() {
        val item = V1_2()
        // y returns the item just given, the newest.
        assertSame(item, n1_2(object : io.sentry.ILogger {}, item).y())
        assertEquals("logger is required", assertThrows(IllegalArgumentException::class.java) { n1_2(null, item) }.message)
    }

    @Test
    fun loadsAPropertiesFile() {
        val folder = Files.createTempDirectory("props").toFile()
        val file = File(folder, "sentry.properties").apply { writeText("dsn=local\n") }
        // w reads the file as Properties. A missing path and a directory both give null rather
        // than an exception.
        assertEquals("local", n1_2(null, 0, file.path).w()!!.getProperty("dsn"))
        assertNull(n1_2(null, 0, File(folder, "missing").path).w())
        assertNull(n1_2(null, 0, folder.path).w())
    }

    @Test
    fun makesTheModelWithTheFactory() {
        val model = D_2()
        val extras = DefaultExtras()
        // The factory returns model only for key k with the very same extras object, so assertSame
        // proves that u passed both through.
        val store = n1_2(ModelStore(), { _, key, given -> if (key == "k" && given === extras) model else D_2() }, extras)
        assertSame(model, store.u(D_2::class.java, "k"))
    }
}
