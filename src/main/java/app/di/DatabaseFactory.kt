/*
 * Builds the Room database, TDFDatabase, with the Android context from the Koin scope. The file
 * name passed to the builder fixes where data lives, so changing it opens a different, empty
 * database.
 */
package app.di

import androidx.room.Room
import com.dormevan.thirtydayfitness.db.TDFDatabase
import app.database.migrations.DatabaseMigrations
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DatabaseFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return Room.databaseBuilder(
                scope.androidContext(),
                TDFDatabase::class.java,
                "thirty_day_fitness_database"
        ).apply {
            // Room chains these steps by version, so a database stored at version 15 runs 15_16
            // through 21_22 in order. Each later schema version needs its own step added here, or
            // opening an older database fails.
            addMigrations(
                    DatabaseMigrations.MIGRATION_9_10,
                    DatabaseMigrations.MIGRATION_10_11,
                    DatabaseMigrations.MIGRATION_11_12,
                    DatabaseMigrations.MIGRATION_12_13,
                    DatabaseMigrations.MIGRATION_13_14,
                    DatabaseMigrations.MIGRATION_14_15,
                    DatabaseMigrations.MIGRATION_15_16,
                    DatabaseMigrations.MIGRATION_16_17,
                    DatabaseMigrations.MIGRATION_17_18,
                    DatabaseMigrations.MIGRATION_18_19,
                    DatabaseMigrations.MIGRATION_19_20,
                    DatabaseMigrations.MIGRATION_20_21,
                    DatabaseMigrations.MIGRATION_21_22
            )
        }.build()
    }
}
