/*
 * Switches the height unit between centimetres and feet when the field's toggle is used, then
 * focuses the height input.
 */
package app.profile.edit

import app.units.model.HeightUnit
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.profile.UserEditProfileFragment
import com.google.android.material.textfield.TextInputLayout

internal class HeightUnitToggleAction(
    val fragment: UserEditProfileFragment
) : () -> Boolean {

    override fun invoke(): Boolean {
        // The unit returned by toggleHeightUnit is treated as the current one, and the opposite
        // unit is then selected.
        val currentUnit = fragment.viewModel.toggleHeightUnit()
        when (currentUnit) {
            HeightUnit.CM -> {
                fragment.viewModel.selectHeightUnit(HeightUnit.FT)
            }
            HeightUnit.FT -> {
                fragment.viewModel.selectHeightUnit(HeightUnit.CM)
            }
        }
        // Returns whether the height layout accepted focus.
        return fragment.requireView().findViewById<TextInputLayout>(R.id.heightInputLayout)
            .requestFocus()
    }
}
