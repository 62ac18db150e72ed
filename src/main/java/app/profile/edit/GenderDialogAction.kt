/*
 * Shows a single-choice dialog for picking female or male on the edit-profile screen. It focuses
 * the gender field and preselects the stored gender. The choice is kept in a local index and only
 * applied when OK is pressed. Cancel has no listener, so dismissing leaves the view model
 * unchanged.
 */
package app.profile.edit

import android.content.DialogInterface
import app.workout.entity.Gender
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.profile.UserEditProfileFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText

internal class GenderDialogAction(val fragment: UserEditProfileFragment) :
    () -> Unit {

    override fun invoke() {
        val genderEditText = fragment.requireView().findViewById<TextInputEditText>(R.id.genderEditText)
        genderEditText.requestFocus()
        // Option order must match the index mapping below: female is 0, male is 1.
        val genderPickerOptions =
            listOf(
                fragment.getString(R.string.personal_info_female),
                fragment.getString(R.string.personal_info_male)
            ).toTypedArray()
        val currentGender = fragment.viewModel.gender

        // The when is exhaustive over Gender, so adding a new value would stop this from compiling
        // until it is mapped.
        val genderValue =
            when (currentGender) {
                Gender.MALE -> 1
                Gender.FEMALE -> 0
            }

        // index picked in the list, applied when the dialog is confirmed
        var selectedGenderIndex = genderValue

        val builder = MaterialAlertDialogBuilder(fragment.requireContext())
        builder.setTitle(R.string.personal_info_gender_prompt)
        builder.setPositiveButton(
            R.string.ok,
            DialogInterface.OnClickListener { _, _ ->
                if (selectedGenderIndex != genderValue) {
                    fragment.viewModel.toggleGender()
                }
            }
        )
        builder.setNegativeButton(R.string.cancel, null)

        val genderPickerListener =
            DialogInterface.OnClickListener { _, which -> selectedGenderIndex = which }

        // single-choice list of the options
        // Preselects the current gender so the dialog opens on the stored value.
        builder.setSingleChoiceItems(genderPickerOptions, genderValue, genderPickerListener)
        builder.show()
    }
}
