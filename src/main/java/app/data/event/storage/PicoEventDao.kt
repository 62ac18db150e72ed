package app.data.event.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.dormevan.pico.data.repository.internal.entity.picoEvent.PicoEventEntity

/**
 * A dao object used for interacting with the backing [androidx.room.Entity].
 */
@Dao internal interface PicoEventDao {

    /**
     * Inserts a [PicoEventEntity] into the database.
     * @param event The event to be inserted.
     */
    @Insert
    suspend fun insert(event: PicoEventEntity)

    /***
     * Gets the first [limit] inserted rows from the [androidx.room.Entity]
     * @param limit The max number of events to return.
     */
    @Query("SELECT * FROM pico_events limit :limit")
    suspend fun getEvents(limit: Int): List<PicoEventEntity>

    /**
     * Deletes the rows from the [androidx.room.Entity] corresponding to those ids.
     * @param ids The ids of the rows that need to be deleted.
     */
    @Query("DELETE FROM pico_events WHERE id IN (:ids)")
    suspend fun deleteByIds(
        ids: Collection<String>
    )

    /**
     * Clears the [androidx.room.Entity] of all the rows.
     */
    @Query("DELETE FROM pico_events")
    suspend fun flush()

    /**
     * @see flush
     */
    @Suppress("RedundantSuspendModifier")
    suspend fun clear() {
    }
}
