package app.exercises.filter

/**
 * Load, Dismiss and ClearAll carry no data; taps carry the new checked value rather than a toggle.
 */
internal sealed class FiltersEvent {
    internal object Load : FiltersEvent()
    internal object Apply : FiltersEvent()
    internal object Dismiss : FiltersEvent()
    internal object ClearAll : FiltersEvent()

    /**
     * Each level tap sets one level flag to the given value; the other flags are kept.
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
}
