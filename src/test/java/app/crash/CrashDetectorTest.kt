/*
 * Builds the crash detector the way the app does: a CrashManagerImpl over a repository and storage
 * on a proto DataStore at the file CrashFileSupplier names. It then checks the crash flag across
 * repeated app starts. Each start() closes the previous store before opening a new one on the same
 * file. tearDown puts back the platform's default uncaught-exception handler, because the detector
 * installs its own.
 */
package app.crash

import androidx.datastore.core.DataStoreFactory
import app.aaid.CrashState
import app.concurrency.DefaultDispatchers
import app.crash.api.CrashDetector
import app.crash.handler.CrashManagerImpl
import app.crash.repository.CrashRepositoryImpl
import app.crash.storage.CrashFileSupplier
import app.crash.storage.internal.CrashStorageImpl
import app.crash.storage.internal.proto.CrashStateSerializer
import app.result.Outcome
import com.app.pico.domain.error.SessionError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Crash detection as the app builds it (app/di/CrashDetectorDefinition): the flag in filesDir/crash.pb. */
@RunWith(RobolectricTestRunner::class)
class CrashDetectorTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Saved at construction, so tearDown can restore it after tests that replace the handler.
     */
    private val platformHandler = Thread.getDefaultUncaughtExceptionHandler()
    private var session: Job? = null

    /** A new app start: the previous session's store is closed, as at a new process. */
    private suspend fun start(): CrashDetector {
        // Cancelling and joining the previous job closes its DataStore first, since DataStore
        // allows only one active instance per file in a process.
        session?.cancelAndJoin()
        val job = SupervisorJob().also { session = it }
        val store = DataStoreFactory.create(CrashStateSerializer, scope = CoroutineScope(Dispatchers.IO + job),
            produceFile = CrashFileSupplier(context))
        return CrashManagerImpl(CrashRepositoryImpl(CrashStorageImpl(store)), DefaultDispatchers)
    }

    @After
    fun tearDown() = runBlocking {
        session?.cancelAndJoin()
        Thread.setDefaultUncaughtExceptionHandler(platformHandler)
    }

    @Test
    fun anUncaughtExceptionIsReportedOnceByTheNextStart() = runBlocking {
        val passedOn = mutableListOf<Throwable>()
        // Set before start(), so the detector's handler finds this one to pass exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn += e }
        assertEquals(Outcome.Success(false), start().didLastExecutionCrash())
        val crash = IllegalStateException("crash")
        // The crash is thrown on a separate thread that is joined, so the handler has finished
        // before the assertions run.
        Thread { throw crash }.apply { start(); join() }
        // The app's handler stores the crash, then hands the exception to the handler it replaced.
        assertEquals(listOf(crash), passedOn)
        assertEquals(Outcome.Success(true), start().didLastExecutionCrash())
        // A third start sees false, because the flag is cleared once the crash has been reported.
        assertEquals(Outcome.Success(false), start().didLastExecutionCrash())
    }

    @Test
    fun aCrashFlagThatCannotBeClearedIsANoticeDiskError() = runBlocking {
        val file = CrashFileSupplier(context)()
        file.outputStream().use { CrashState.newBuilder().setHasCrashed(true).build().writeTo(it) }
        // A directory at the .tmp path keeps DataStore from writing its temporary file, so
        // clearing the stored flag fails.
        File(file.path + ".tmp").mkdir()
        val error = (start().didLastExecutionCrash() as Outcome.Error).error
        // The failed clear comes back as a NOTICE-level IO_FROM_DISK error in the CRASH_MANAGER
        // category, not as a crash result.
        assertEquals(SessionError.Severity.NOTICE, error.severity)
        assertEquals(SessionError.Category.CRASH_MANAGER, error.category)
        assertEquals(SessionError.Type.IO_FROM_DISK, error.type)
    }
}
