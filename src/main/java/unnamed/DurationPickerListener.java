/*
 * Dialog listener for choosing a workout duration, which uses the Ref.IntRef in extra to hold a
 * position. Mode 1 writes the clicked index into that IntRef. Mode 0 reads it back and writes the
 * matching selectable duration into the settings view model's uiState. When two instances share
 * one IntRef, the selection made by item clicks reaches the confirm click through it.
 */
package unnamed;

import android.content.DialogInterface;

import app.plan.settings.FitnessPlanSettingsUiEntity;
import app.plan.settings.FitnessPlanSettingsViewModel;
import app.plan.settings.WorkoutDurationState;

import com.dormevan.thirtydayfitness.ui.plan.settings.FitnessPlanSettingsFragment;

import java.util.Objects;

import kotlin.jvm.internal.Ref;

public final class DurationPickerListener implements DialogInterface.OnClickListener {

  public final int index;

  public final Object holder;

  public final Object fragmentRef;

  public final Object extra;

  public final Object extra2;

  public final int mode;

  @Override
  public final void onClick(final DialogInterface dialogInterface, final int index) {

    switch (this.mode) {
      case 0:
        // The holder must be the WorkoutDurationState whose list the dialog items were built from,
        // because the stored position indexes into it.
        WorkoutDurationState workoutDurationState = (WorkoutDurationState) this.holder;
        int position =
            ((Ref.IntRef) this.extra).element;
        FitnessPlanSettingsUiEntity.WorkoutDuration selectableDuration =
            workoutDurationState.selectableDurations.get(position);
        FitnessPlanSettingsFragment fragment = (FitnessPlanSettingsFragment) this.fragmentRef;
        FitnessPlanSettingsViewModel viewModel = fragment.getViewModel();
        Objects.requireNonNull(viewModel);
        FitnessPlanSettingsUiEntity value = viewModel.uiState.getValue();
        // With no current state there is nothing to copy, so the pick is dropped silently.
        if (value != null) {
          viewModel.uiState.setValue(FitnessPlanSettingsUiEntity.copy(value, null, null, selectableDuration, 3));
        }
        break;
      case 1:
        ((Ref.IntRef) this.extra).element = index;
        break;
      default:
        throw null;
    }

  }

  public DurationPickerListener(int mode, int index, Object fragmentRef, Object holder,
      Object extra, Object extra2) {
    this.mode = mode;
    this.index = index;
    this.fragmentRef = fragmentRef;
    this.holder = holder;
    this.extra = extra;
    this.extra2 = extra2;
  }

}
