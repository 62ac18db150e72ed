/*
 * Lists every user action the filters screen can send; FilterToggle groups the ones that change a
 * filter value.
 */
package app.workouts.filters

sealed class FiltersAction {
    object DismissTapped : FiltersAction()
    object BrowseTapped : FiltersAction()
    object ClearAllTapped : FiltersAction()
    object ApplyTapped : FiltersAction()

    /**
     * A nested sealed class, so a handler can match on FilterToggle to treat all filter changes
     * alike, as onFiltersChanged does.
     */
    sealed class FilterToggle : FiltersAction() {
        data class FullBodyToggle(val checked: Boolean) : FilterToggle()
        data class UpperBodyToggle(val checked: Boolean) : FilterToggle()
        data class LowerBodyToggle(val checked: Boolean) : FilterToggle()
        data class CoreToggle(val checked: Boolean) : FilterToggle()
        data class CardioToggle(val checked: Boolean) : FilterToggle()
        /**
         * Carries the raw slider value, unlike the Boolean checked state of the other toggles.
         */
        data class OnDurationChange(val duration: Float) : FilterToggle()
        data class BeginnerToggle(val checked: Boolean) : FilterToggle()
        data class NoviceToggle(val checked: Boolean) : FilterToggle()
        data class IntermediateToggle(val checked: Boolean) : FilterToggle()
        data class AdvancedToggle(val checked: Boolean) : FilterToggle()
        data class MasterToggle(val checked: Boolean) : FilterToggle()
    }
}
