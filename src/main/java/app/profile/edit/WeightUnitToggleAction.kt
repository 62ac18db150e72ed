/*
 * Switches the weight unit between kilograms and pounds when the field's toggle is used, then
 * focuses the weight input.
 */
package app.profile.edit

import app.units.model.WeightUnit
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.profile.UserEditProfileFragment
import com.google.android.material.textfield.TextInputLayout

internal class WeightUnitToggleAction(
    val fragment: UserEditProfileFragment
) : () -> Boolean {

    override fun invoke(): Boolean {
        // The unit returned by toggleWeightUnit is treated as the current one, and the opposite
        // unit is then selected.
        val currentUnit = fragment.viewModel.toggleWeightUnit()
        when (currentUnit) {
            WeightUnit.KG -> {
                fragment.viewModel.selectWeightUnit(WeightUnit.LB)
            }
            WeightUnit.LB -> {
                fragment.viewModel.selectWeightUnit(WeightUnit.KG)
            }
        }
        // Returns whether the weight layout accepted focus.
        return fragment.requireView().findViewById<TextInputLayout>(R.id.weightInputLayout)
            .requestFocus()
    }
}
