/*
 * Click listener that sends one fixed FiltersEvent singleton to the exercise filters dialog's view
 * model: ClearAll for mode 0, Dismiss for 1 and Apply for 2.
 */
package unnamed;

import android.view.View;

import app.exercises.filter.FiltersEvent;

import com.dormevan.thirtydayfitness.ui.exercises.filters.ExercisesFiltersDialogFragment;

public final class ExerciseFilterClickListener implements View.OnClickListener {
  /**
   * Must be an ExercisesFiltersDialogFragment; its view model is fetched anew on every click.
   */
  public final Object fragmentRef;
  public final int mode;

  @Override
  public final void onClick(View view) {
    switch (this.mode) {
      case 0:
        ((ExercisesFiltersDialogFragment) this.fragmentRef).getViewModel().onEvent(FiltersEvent.ClearAll.INSTANCE);
        break;
      case 1:

        ((ExercisesFiltersDialogFragment) this.fragmentRef).getViewModel().onEvent(FiltersEvent.Dismiss.INSTANCE);
        break;
      case 2:
        ((ExercisesFiltersDialogFragment) this.fragmentRef).getViewModel().onEvent(FiltersEvent.Apply.INSTANCE);
        break;
      default:
        // Modes outside 0 to 2 throw NullPointerException on click.
        throw null;
    }
  }

  public ExerciseFilterClickListener(int i, Object obj) {
    this.mode = i;
    this.fragmentRef = obj;

  }
}
