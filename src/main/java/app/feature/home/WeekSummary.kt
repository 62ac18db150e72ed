/*
 * Carries a week number and a count, as built from plan state in FitnessPlanMainViewModel.
 */
package app.feature.home

class WeekSummary(
    val week: Int,
    val count: Int,
)
