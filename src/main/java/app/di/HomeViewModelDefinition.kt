package app.di

import app.feature.home.FitnessPlanMainViewModel

/**
 * Definition of the [FitnessPlanMainViewModel] object.
 */
val HomeViewModelDefinition: Factory<FitnessPlanMainViewModel> = {

    FitnessPlanMainViewModel(
            useCase = instance(),
            metrics = instance()
    )
}
