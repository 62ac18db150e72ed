/*
 * Lists the events the filter sheet sends to the view model: Load, Apply, Dismiss and ClearAll,
 * plus one tap event per filter that carries the new checked state. The companion turns a level
 * chip's index into the matching tap event and gives Apply the name Browse.
 */
package app.exercises.filter

internal sealed class FiltersEvent {
    internal object Load : FiltersEvent()
    internal object Apply : FiltersEvent()
    internal object Dismiss : FiltersEvent()
    internal object ClearAll : FiltersEvent()

    /**
     * Sealed, so the when in onFiltersChanged must cover every tap type.
     */
    internal sealed class FilterTap : FiltersEvent() {
        internal data class OnBodyPartTap(val bodyPartUiEntity: ExerciseFilters.BodyPartUiEntity) :
            FilterTap()

        internal data class OnBeginnerTap(val checked: Boolean) : FilterTap()
        internal data class OnNoviceTap(val checked: Boolean) : FilterTap()
        internal data class OnIntermediateTap(val checked: Boolean) : FilterTap()
        internal data class OnAdvancedTap(val checked: Boolean) : FilterTap()
        internal data class OnMasterTap(val checked: Boolean) : FilterTap()
    }

    /** The names the filters sheet sends: a level chip by its index in [ExerciseLevelIndex], and browse (= [Apply]). */
    internal companion object {
        /**
         * Returns the Apply object itself, so Browse is handled the same way as Apply.
         */
        val Browse: FiltersEvent get() = Apply

        /**
         * For example, index 2 gives OnIntermediateTap; 4, and also -1 or 7, give OnMasterTap,
         * because else catches any other value.
         */
        fun LevelChecked(level: Int, checked: Boolean): FiltersEvent = when (level) {
            ExerciseLevelIndex.BEGINNER_INDEX -> FilterTap.OnBeginnerTap(checked)
            ExerciseLevelIndex.NOVICE_INDEX -> FilterTap.OnNoviceTap(checked)
            ExerciseLevelIndex.INTERMEDIATE_INDEX -> FilterTap.OnIntermediateTap(checked)
            ExerciseLevelIndex.ADVANCED_INDEX -> FilterTap.OnAdvancedTap(checked)
            else -> FilterTap.OnMasterTap(checked)
        }
    }
}

/** The indices of the level chips, in the order of [ExerciseFilters.Level]'s flags. */
internal object ExerciseLevelIndex {
    const val BEGINNER_INDEX = 0
    const val NOVICE_INDEX = 1
    const val INTERMEDIATE_INDEX = 2
    const val ADVANCED_INDEX = 3
    /**
     * Not used in the when above; master is reached through its else branch.
     */
    const val MASTER_INDEX = 4
}
