package app.data.plan

/**
 * What MealPlansGenerator.needToGenerate() found: the settings changed since the last plan, no
 * plan is stored, the stored plan ends too early, or nothing needs generating.
 */
enum class FitnessPlanUseCase {
    /**
     * Reordering these constants changes their ordinal values and their natural ordering.
     */
    NeedsUpdate,
    NoSchedule,
    Outdated,
    UpToDate
}
