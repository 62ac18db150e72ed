package app.di

import app.core.AnalyticsTracker
import app.feature.home.FitnessPlanEventViewModel

/**
 * Definition of the [FitnessPlanEventViewModel] object.
 * inject the [AnalyticsTracker]
 */
val HomeStatsDefinition: Factory<FitnessPlanEventViewModel> = {

    FitnessPlanEventViewModel(
            metrics = instance()
    )
}
