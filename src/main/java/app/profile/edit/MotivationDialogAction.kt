/*
 * Shows a single-choice dialog of motivation goals, with titles that depend on the stored gender.
 * It focuses the motivation field and preselects the current goal. The picked index is kept
 * locally and passed to selectMotivation on OK. Cancel does nothing.
 */
package app.profile.edit

import android.content.DialogInterface
import app.onboarding.Motivation
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.profile.UserEditProfileFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText

internal class MotivationDialogAction(val fragment: UserEditProfileFragment) :
    () -> Unit {

    override fun invoke() {
        val motivationEditText = fragment.requireView().findViewById<TextInputEditText>(R.id.motivationEditText)
        motivationEditText.requestFocus()
        val gender = fragment.viewModel.gender
        val currentMotivation = fragment.viewModel.goal
        // Options follow the enum declaration order, so a list index equals the Motivation ordinal
        // used when confirming.
        val motivationOptions =
            Motivation.values().map { level -> fragment.getString(level.getTitleResId(gender)) }
        val motivationOptionsArray = motivationOptions.toTypedArray()

        // index picked in the list, applied when the dialog is confirmed
        var level = Motivation.values().indexOf(currentMotivation)

        val builder = MaterialAlertDialogBuilder(fragment.requireContext())
        builder.setTitle(R.string.onboarding_motivation_step_question)
        builder.setPositiveButton(
            R.string.ok,
            DialogInterface.OnClickListener { _, _ ->
                fragment.viewModel.selectMotivation(
                    Motivation.values()[level]
                )
            }
        )
        builder.setNegativeButton(R.string.cancel, null)

        val motivationPickerListener =
            DialogInterface.OnClickListener { _, which -> level = which }

        // single-choice list of the options
        // Preselects the current goal in the list.
        builder.setSingleChoiceItems(motivationOptionsArray, level, motivationPickerListener)
        builder.show()
    }
}
