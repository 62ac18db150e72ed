/*
 * Dialog listener for picking a gender while editing a profile. Mode 1 records the clicked index
 * in the Ref.IntRef held in holder. Mode 0 reads that index back and sets the matching gender on
 * the fragment's view model.
 */
package unnamed;

import android.content.DialogInterface;

import app.profile.edit.GenderDialogAction;
import app.profile.edit.UserEditProfileViewModel;
import app.workout.entity.Gender;

import com.dormevan.thirtydayfitness.ui.profile.UserEditProfileFragment;

import kotlin.jvm.internal.Ref;

public final class GenderPickerListener implements DialogInterface.OnClickListener {
  public final int index;
  public final Object holder;
  public final Object fragmentRef;
  public final int mode;
  public final Object extra;

  @Override
  public final void onClick(DialogInterface dialogInterface, int index) {

    switch (this.mode) {
      case 0: {
        // Here the IntRef comes from holder, not from extra as in the duration picker.
        int position =  ((Ref.IntRef) this.holder).element;
        UserEditProfileFragment fragment = ((UserEditProfileFragment) ((GenderDialogAction) fragmentRef).fragment);

        // Position 0 maps to FEMALE and 1 to MALE; any other position leaves the gender unchanged.
        switch (position) {
          case 0:

            UserEditProfileViewModel viewModel = ((UserEditProfileFragment) fragment).getViewModel();

            viewModel.setGender(Gender.FEMALE);

            break;
          case 1:

            viewModel = ((UserEditProfileFragment) fragment).getViewModel();

            Gender value = Gender.MALE;

            viewModel.setGender(value);

            break;
        }

        break;
      }
      case 1:

        ((Ref.IntRef) this.holder).element = index;

        break;

      default:
        throw null;
    }

  }

  /**
   * Parameters arrive in the order mode, index, fragmentRef, holder, extra, and the IntRef must be
   * passed as holder.
   */
  public GenderPickerListener(int mode, int index, Object fragmentRef, Object holder, Object extra) {
    this.mode = mode;
    this.index = index;
    this.fragmentRef = fragmentRef;
    this.holder = holder;
    this.extra = extra;
  }

}
