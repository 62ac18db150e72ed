/*
 * Forwards every check change on a body-part button to the filters view model as a body-part tap.
 * The tap carries a new entity with the bound body part and the button's new checked state.
 */
package app.exercises.filter

import android.widget.CompoundButton
import com.dormevan.thirtydayfitness.ui.exercises.filters.ExercisesFiltersDialogFragment

class BodyPartCheckListener(
    private val entry: ExerciseFilters.BodyPartUiEntity,
    private val fragment: ExercisesFiltersDialogFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The bound entry's own checked flag is ignored; only isChecked from the button reaches
        // the view model.
        fragment.viewModel.send(
            FiltersEvent.FilterTap.OnBodyPartTap(
                bodyPartUiEntity = ExerciseFilters.BodyPartUiEntity(
                    entry.bodyPart,
                    isChecked
                )
            )
        )
    }
}
