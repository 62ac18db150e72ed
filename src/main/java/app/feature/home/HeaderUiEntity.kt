package app.feature.home

import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState

// Helper class for managing the header in the fitness plan screen
data class HeaderUiEntity(
    val weekKind: FitnessPlanState.WeekKind,
    val weekIndex: Int,
)
