package app.workouts.filters

/**
 * Every user input on the filters screen goes through send as one of these actions.
 */
sealed class FiltersAction {
    object DismissTapped : FiltersAction()
    object BrowseTapped : FiltersAction()
    object ClearAllTapped : FiltersAction()
    object ApplyTapped : FiltersAction()

    /**
     * Each toggle carries the new value of one filter, checked state or slider duration, rather
     * than a flip.
     */
    sealed class FilterToggle : FiltersAction() {
        data class OnFullBodyTap(val checked: Boolean) : FilterToggle()
        data class OnUpperBodyTap(val checked: Boolean) : FilterToggle()
        data class OnLowerBodyTap(val checked: Boolean) : FilterToggle()
        data class OnCoreTap(val checked: Boolean) : FilterToggle()
        data class OnCardioTap(val checked: Boolean) : FilterToggle()
        data class OnDurationChange(val duration: Float) : FilterToggle()
        data class OnBeginnerTap(val checked: Boolean) : FilterToggle()
        data class OnNoviceTap(val checked: Boolean) : FilterToggle()
        data class OnIntermediateTap(val checked: Boolean) : FilterToggle()
        data class OnAdvancedTap(val checked: Boolean) : FilterToggle()
        data class OnMasterTap(val checked: Boolean) : FilterToggle()
    }
}
