/*
 * Builds the app.liveview LiveViewViewModel, distinct from the app.liveview.viewmodel class of the
 * same name, from scope dependencies and one caller parameter.
 */
package app.di

import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import app.liveview.LiveViewViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object WorkoutSourceAdapterFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // The caller must pass the WorkoutSource as the first definition parameter when requesting
        // the view model.
        val (workoutSource: WorkoutSource) = params
        return LiveViewViewModel(
            context = scope.androidContext(),
            workoutUseCase = scope.get(),
            challengeUseCase = scope.get(),
            metrics = scope.get(),
            workoutSource = workoutSource
        )
    }
}
