/*
 * Exercises ActivityLog over real files in the app's files and no-backup directories. Each
 * newSession builds a client on an IO scope tied to its own SupervisorJob, which is kept in
 * sessions. endSessions cancels and joins all of them, releasing their DataStore files before the
 * next client opens the same files; this is how a restart is reproduced. tearDown ends any
 * sessions a test left open. Results come back as Outcome values, and value() unwraps the
 * successful ones.
 */
package app.log

import android.content.Context
import app.base.marker.ContentOrigin
import app.base.marker.StorageError
import app.cache.provider.IdProvider
import app.externalids.NoAdvertisingId
import app.result.Outcome
import com.dormevan.concierge.domain.entities.Id
import com.dormevan.concierge.domain.entities.Id.Predefined.Internal.BackupPersistentId
import com.dormevan.concierge.domain.entities.Id.Predefined.Internal.NonBackupPersistentId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The id client as the app uses it: ids kept in their Proto DataStore files across app sessions. */
@RunWith(RobolectricTestRunner::class)
class ActivityLogTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Every job created is kept, including ones already cancelled. cancelAndJoin on a finished job
     * returns at once.
     */
    private val sessions = mutableListOf<Job>()

    /** A new client with its own open files, as a new app process has. */
    private fun newSession(): ActivityLog {
        val job = SupervisorJob().also { sessions += it }
        // Cancelling the session job stops all the work the client runs in this scope.
        return ActivityLog(context, NoAdvertisingId, CoroutineScope(Dispatchers.IO + job))
    }

    private suspend fun endSessions() = sessions.forEach { it.cancelAndJoin() }

    @After
    fun tearDown() = runBlocking { endSessions() }

    /**
     * The cast throws ClassCastException on an Outcome.Error, which is how an unexpected error
     * fails a test.
     */
    private fun <T> Outcome<StorageError, T>.value(): T = (this as Outcome.Success).value

    @Test
    fun persistentIdsAreCreatedOnceAndSurviveANewSession() = runBlocking {
        val first = newSession()
        // On empty storage, log succeeds, and the backup id read afterwards is still reported as
        // JUST_GENERATED. So this session created it.
        assertTrue(first.log() is Outcome.Success)
        val backup = first.getInternalId(BackupPersistentId::class).value()
        val nonBackup = first.getInternalId(NonBackupPersistentId::class).value()
        assertEquals(ContentOrigin.JUST_GENERATED, backup.origin)
        // The backup id file lives in filesDir and the non-backup one in noBackupFilesDir, which
        // Android excludes from backup.
        assertTrue(File(context.filesDir, "internal_backup_persistent_ids.pb").exists())
        assertTrue(File(context.noBackupFilesDir, "internal_non_backup_persistent_ids.pb").exists())
        // The stand-in device has no advertising id, so the client has none to give.
        assertTrue(first.getExternalId(Id.Predefined.External.AAID::class) is Outcome.Error)
        // Ending the sessions closes the first client's files, so the next client has to read the
        // ids from disk.
        endSessions()

        val next = newSession()
        // The value is the same, but the origin is now READ_FROM_FILE because the id was loaded
        // rather than created.
        assertEquals(BackupPersistentId(backup.value, ContentOrigin.READ_FROM_FILE), next.getInternalId(BackupPersistentId::class).value())
        assertEquals(nonBackup.value, next.getInternalId(NonBackupPersistentId::class).value().value)
        // persistentIds yields both persistent ids; only their values are compared.
        assertEquals(setOf(backup.value, nonBackup.value), next.persistentIds().map { it.value }.toSet())
    }

    @Test
    fun theLegacyNonBackupIdFileIsCarriedOver() = runBlocking {
        // A non-backup id in the older plain-text file is picked up when no proto file exists yet.
        File(context.noBackupFilesDir, "non_backup_persistent_id.txt").writeText("legacy-device-id")

        val id = newSession().getInternalId(NonBackupPersistentId::class).value()

        // The id keeps the file's text unchanged and is reported as READ_FROM_FILE.
        assertEquals(NonBackupPersistentId("legacy-device-id", ContentOrigin.READ_FROM_FILE), id)
    }

    @Test
    fun clearingTheUserIdentityGivesNewIdsThatLast() = runBlocking {
        val client = newSession()
        val before = client.getInternalId(BackupPersistentId::class).value()
        val nonBackupBefore = client.getInternalId(NonBackupPersistentId::class).value()

        // Clearing gives both ids new values. The session is then ended, so the new backup id has
        // to come back from its file.
        assertTrue(client.clearUserIdentity() is Outcome.Success)
        val after = client.getInternalId(BackupPersistentId::class).value()
        assertNotEquals(before.value, after.value)
        assertNotEquals(nonBackupBefore.value, client.getInternalId(NonBackupPersistentId::class).value().value)
        endSessions()

        assertEquals(after.value, newSession().getInternalId(BackupPersistentId::class).value().value)
    }

    @Test
    fun anUnreadableIdFileIsAStorageError() = runBlocking {
        // Tag 0 is never valid protobuf: the serializer reports the file as corrupt.
        File(context.filesDir, "internal_backup_persistent_ids.pb").writeBytes(byteArrayOf(0, 0, 0))

        val error = (newSession().getInternalId(BackupPersistentId::class) as Outcome.Error).error

        // A file that cannot be parsed is reported as a CRITICAL IO error in the INTERNAL_ID
        // category, instead of yielding a new id.
        assertEquals(StorageError.Severity.CRITICAL, error.severity)
        assertEquals(StorageError.Category.INTERNAL_ID, error.category)
        assertEquals(StorageError.Type.IO, error.type)
    }

    @Test
    fun customIdsComeFromRegisteredProvidersAndAnUnknownNameIsAnError() = runBlocking {
        val client = newSession()
        // getCustomId looks the name up among the ids that the registered providers return from
        // fetchIds.
        client.registerIdProvider(object : IdProvider {
            override suspend fun fetchIds() = setOf(Id.CustomId("adid", "adjust-device-id"))
        })

        assertEquals("adjust-device-id", client.getCustomId("adid").value().value)
        // A name that no provider returned gives an error in the CUSTOM_ID category.
        val error = (client.getCustomId("push_token") as Outcome.Error).error
        assertEquals(StorageError.Category.CUSTOM_ID, error.category)
    }
}
