package app.data.event.storage

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dormevan.pico.data.repository.internal.entity.picoEvent.PicoEventEntity

/**
 * Pico's own database, apart from the app's TDFDatabase: the one pico_events table of stored
 * events waiting for upload. Implemented by the hand-kept generated PicoDatabase_Impl and
 * PicoEventDao_Impl; no annotation processor runs.
 */
@Database(entities = [PicoEventEntity::class], version = 1, exportSchema = false)
internal abstract class PicoDatabase : RoomDatabase() {

    abstract fun picoEventDao(): PicoEventDao

    companion object {
        /**
         * This is the file name. Changing it opens a new, empty database and leaves the stored
         * events in the old file.
         */
        private const val NAME = "pico_database"

        /**
         * A new instance is built on every call.
         */
        fun create(context: Context): PicoDatabase =
            Room.databaseBuilder(context, PicoDatabase::class.java, NAME).build()
    }
}
