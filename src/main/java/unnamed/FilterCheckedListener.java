/*
 * Checked-change listener for the exercise level filters. Each change sends a new FilterTap event
 * carrying the new checked state to the filters dialog's view model, and mode picks the level: 0
 * Beginner, 1 Novice, 2 Intermediate, 3 Advanced, 4 Master.
 */
package unnamed;

import android.widget.CompoundButton;

import app.exercises.filter.FiltersEvent;

import com.dormevan.thirtydayfitness.ui.exercises.filters.ExercisesFiltersDialogFragment;

public final class FilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
  /**
   * Must be an ExercisesFiltersDialogFragment; the view model is looked up on each change.
   */
  public final Object fragmentRef;
  public final int mode;

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    switch (this.mode) {
      case 0:
        ((ExercisesFiltersDialogFragment) this.fragmentRef).getViewModel().onEvent(new FiltersEvent.FilterTap.BeginnerTap(isChecked));
        break;
      case 1:
        ((ExercisesFiltersDialogFragment) this.fragmentRef).getViewModel().onEvent(new FiltersEvent.FilterTap.NoviceTap(isChecked));
        break;
      case 2:
        ((ExercisesFiltersDialogFragment) this.fragmentRef).getViewModel().onEvent(new FiltersEvent.FilterTap.IntermediateTap(isChecked));
        break;
      case 3:
        ((ExercisesFiltersDialogFragment) this.fragmentRef).getViewModel().onEvent(new FiltersEvent.FilterTap.AdvancedTap(isChecked));
        break;
      case 4:
        ((ExercisesFiltersDialogFragment) this.fragmentRef).getViewModel().onEvent(new FiltersEvent.FilterTap.MasterTap(isChecked));
        break;
      default:
          // A mode outside 0 to 4 throws NullPointerException on the first change.
          throw null;
    }
  }

  public FilterCheckedListener(int i, Object obj) {
    this.mode = i;
    this.fragmentRef = obj;
  }
}
