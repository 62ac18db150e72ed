package app.di

import app.ui.settings.workoutshistory.WorkoutsHistoryViewModel
import org.koin.android.ext.koin.androidContext

/**
 * Definition of the [WorkoutsHistoryViewModel] object.
 */
val SummaryDefinition: Factory<WorkoutsHistoryViewModel> = {

    WorkoutsHistoryViewModel(
        context = androidContext(),
        workoutHistoryUseCase = instance(),
        workoutUseCase = instance(),
        challengeUseCase = instance(),
        metrics = instance(),
        featureFlagManager = instance(),
    )
}
