/*
 * Forwards duration slider changes to the filters ViewModel as OnDurationChange actions.
 */
package app.workouts.filters

import com.dormevan.thirtydayfitness.ui.workouts.filters.WorkoutsFiltersDialogFragment
import com.google.android.material.slider.Slider

class DurationSliderListener(
    private val context: WorkoutsFiltersDialogFragment
) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, isFromUser: Boolean) {
        // Ignores programmatic value changes, so setting the slider from state sends no action.
        if (isFromUser) context.viewModel.send(
            FiltersAction.FilterToggle.OnDurationChange(value)
        )
    }
}
