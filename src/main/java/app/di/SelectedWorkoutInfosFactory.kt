/*
 * Builds the WorkoutRepository for Koin. It receives seven DAOs from one TDFDatabase instance, a
 * Moshi from the scope, and a key-value store.
 */
package app.di

import com.dormevan.thirtydayfitness.db.TDFDatabase
import app.workouts.repository.WorkoutRepository
import app.storage.KVStorage
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SelectedWorkoutInfosFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        val db: TDFDatabase = scope.get()
        // The KVStorage is built here rather than resolved from the scope. It is named
        // SelectedWorkoutInfos, runs unencrypted and uncached, and shares the scope's Moshi
        // binding with the repository.
        return WorkoutRepository(
                workoutDao = db.workoutDao(),
                circuitDao = db.circuitDao(),
                soundDao = db.soundDao(),
                exerciseDao = db.exerciseDao(),
                bodyPartDao = db.bodyPartDao(),
                completedWorkoutInfoDao = db.completedWorkoutDao(),
                focusImageDao = db.focusImageDao(),
                moshi = scope.get(),
                storage = KVStorage(
                        name = "SelectedWorkoutInfos",
                        context = scope.androidContext(),
                        cacheEnabled = false, encrypted = false,
                        moshi = scope.get()
                )
        )
    }
}
