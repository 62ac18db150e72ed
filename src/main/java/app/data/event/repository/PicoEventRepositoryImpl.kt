package app.data.event.repository

import app.data.event.serializer.PicoInternalEventSerializer
import app.data.event.storage.PicoEventDao
import app.result.Outcome
import app.upload.contract.gateway.PicoEventRepository
import com.app.pico.domain.error.SessionError
import com.dormevan.pico.data.repository.internal.entity.picoEvent.PicoEventEntity
import com.dormevan.pico.data.repository.internal.entity.picoEvent.PicoInternalEventData
import com.dormevan.pico.domain.entities.PicoEvent

/**
 * The Pico event store over the pico_events table: each row keeps the event's id and its type and
 * data as PicoInternalEventData JSON. The uploader loads at most [batchSize] events at a time and
 * hands the uploaded ones back through saveEvents, which removes them from the store.
 */
internal class PicoEventRepositoryImpl(
    private val eventDao: PicoEventDao,
    private val serializer: PicoInternalEventSerializer = PicoInternalEventSerializer(),
    private val batchSize: Int = 100,
) : PicoEventRepository {

    suspend fun addEvent(event: PicoEvent): Outcome<SessionError, Unit> = storage {
        val json = serializer.jsonAdapter.toJson(PicoInternalEventData(event.type, event.data))
        // The event id is the primary key. Inserting an id that is already stored aborts, and the
        // failure comes back as an Error.
        eventDao.insert(PicoEventEntity(event.id, json))
    }

    override suspend fun loadEvents(): Outcome<SessionError, List<PicoEvent>> = storage {
        // A row whose JSON parses to null throws in requireNotNull, which makes the whole batch an
        // Error instead of skipping that row.
        eventDao.getEvents(batchSize).map { entity ->
            val stored = requireNotNull(serializer.jsonAdapter.fromJson(entity.data))
            PicoEvent(id = entity.id, type = stored.type, data = stored.data)
        }
    }

    /**
     * The events have been uploaded: they leave the store.
     */
    override suspend fun saveEvents(events: Collection<PicoEvent>): Outcome<SessionError, Unit> = storage {
        // Rows are deleted by id only, so events added after the batch was loaded stay in the
        // store.
        eventDao.deleteByIds(events.map { it.id })
    }

    /**
     * Every Exception becomes a CRITICAL EVENT_REPOSITORY error. Because the function is inline,
     * block may call the suspending DAO methods.
     */
    private inline fun <T> storage(block: () -> T): Outcome<SessionError, T> =
        try {
            Outcome.Success(block())
        } catch (e: Exception) {
            Outcome.Error(
                SessionError(
                    SessionError.Severity.CRITICAL,
                    SessionError.Category.EVENT_REPOSITORY,
                    SessionError.Type.UNKNOWN,
                    e.message,
                    e
                )
            )
        }
}
