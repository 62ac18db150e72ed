/*
 * Dialog listener for choosing a motivation while editing a profile. Mode 1 stores the clicked
 * index in the Ref.IntRef held in holder. Mode 0 turns that stored index into a Motivation and
 * saves a copy of the current OnboardingUserInfo, carrying that motivation, into the view model's
 * saved state.
 */
package unnamed;

import android.content.DialogInterface;

import app.onboarding.Motivation;
import app.onboarding.OnboardingUserInfo;
import app.profile.edit.MotivationDialogAction;
import app.profile.edit.UserEditProfileViewModel;

import com.dormevan.thirtydayfitness.ui.profile.UserEditProfileFragment;

import kotlin.jvm.internal.Ref;

public final class LevelPickerListener implements DialogInterface.OnClickListener {
  public final Object extra;
  public final Object holder;
  public final Object fragmentRef;
  public final int mode;

  @Override
  public final void onClick(DialogInterface dialogInterface, int index) {
    switch (this.mode) {
      case 0:

          // The Motivation values array and the stored index go to b.d.b.f.b.b_2.R1, whose result
          // becomes the motivation written into the copy.
          Motivation motivation =
              (b.d.b.f.b.b_2.R1(Motivation.values(), ((Ref.IntRef) this.holder).element));

          UserEditProfileViewModel viewModel =
              ((UserEditProfileFragment) ((
                  MotivationDialogAction) this.fragmentRef
             ).fragment).getViewModel();

            OnboardingUserInfo userInfo = viewModel.userInfoSource.d();

          // If no user info has been loaded yet, the choice is not saved.
          if (userInfo != null) {
            OnboardingUserInfo  copy = OnboardingUserInfo.copy(userInfo, null, null, null, null, null, null, null, null, motivation, 255);

            // Saves the whole copied user info under the fixed key STATE_KEY, not only the
            // motivation.
            viewModel.savedStateHandle.b( "STATE_KEY", copy);
          }

        break;
      case 1:
        ((Ref.IntRef) this.holder).element = index;

        break;
      default:
        throw null;
    }

  }

  /**
   * Unlike the gender and duration pickers, this takes no index, so the choice reaches mode 0 only
   * through the IntRef.
   */
  public LevelPickerListener(int mode, Object fragmentRef, Object holder, Object extra) {
    this.mode = mode;
    this.fragmentRef = fragmentRef;
    this.holder = holder;
    this.extra = extra;
  }

}
