/*
 * Room opens the version-1 database through createOpenHelper. Its delegate creates the events
 * table and Room's bookkeeping table, checks the layout of an existing file on open and passes
 * lifecycle events on to the registered callbacks. The identity hash written into
 * room_master_table is also passed to RoomOpenHelper, which compares the two on open to catch a
 * file written with another schema. clearAllTables empties the events table and compacts the file,
 * and picoEventDao creates one DAO, on first use, that every caller then shares.
 */
package app.data.event.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Room database implementation of {@link PicoDatabase}: builds the pico_events table, checks the
 * on-disk layout against the expected one on open, and hands out one DAO per database instance.
 */
public final class PicoDatabase_Impl extends PicoDatabase {
    /**
     * volatile lets the unlocked first check in picoEventDao see a DAO that another thread has
     * fully built.
     */
    private volatile PicoEventDao picoEventDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to Delegate is the schema version and has to match version = 1 on the
        // @Database annotation, or Room treats the file as needing a migration.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // id is the primary key, so two events with one id cannot both be stored; neither
                // column accepts null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `pico_events` (`id` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The row key is fixed and the insert replaces, so the table only ever holds one
                // identity row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5a27ddae8fdca38d3fd6ce717852259e')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Runs when Room discards the database instead of migrating it; the callbacks are
                // told after the table is gone.
                db.execSQL("DROP TABLE IF EXISTS `pico_events`");
                List<RoomDatabase.Callback> callbacks = PicoDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (int i = 0, size = callbacks.size(); i < size; i++) {
                        callbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List<RoomDatabase.Callback> callbacks = PicoDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (int i = 0, size = callbacks.size(); i < size; i++) {
                        callbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The open database is stored before the invalidation tracker starts and before
                // the callbacks run, since both may query it.
                PicoDatabase_Impl.this.mDatabase = db;
                PicoDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> callbacks = PicoDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (int i = 0, size = callbacks.size(); i < size; i++) {
                        callbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> columns = new HashMap<>(2);
                // Both columns are NOT NULL. id is the first and only primary-key column (1); data
                // is not part of the key (0).
                columns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("pico_events", columns, new HashSet<>(0), new HashSet<>(0));
                TableInfo existing = TableInfo.read(db, "pico_events");
                // Any difference in column names, types, nullability or key position fails the
                // check, and Room then refuses to open the database, reporting the expected and
                // found layouts.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "pico_events(com.dormevan.pico.data.repository.internal.entity.picoEvent.PicoEventEntity).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5a27ddae8fdca38d3fd6ce717852259e", "5a27ddae8fdca38d3fd6ce717852259e");
        // The file name comes from the configuration, which is pico_database when the database is
        // built through PicoDatabase.create.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only pico_events is watched for changes; there are no shadow tables or views, so both
        // maps are empty.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "pico_events");
    }

    @Override
    public void clearAllTables() {
        // Room throws here on the main thread unless main-thread queries were allowed when the
        // database was built.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `pico_events`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the delete has ended, a full WAL checkpoint writes the log back to the file,
            // and VACUUM shrinks it; VACUUM is skipped while a transaction is still open, since
            // SQLite forbids it inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public PicoEventDao picoEventDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock stops two threads from each building one.
        if (picoEventDao != null) {
            return picoEventDao;
        }
        synchronized (this) {
            if (picoEventDao == null) {
                picoEventDao = new PicoEventDao_Impl(this);
            }
            return picoEventDao;
        }
    }
}
