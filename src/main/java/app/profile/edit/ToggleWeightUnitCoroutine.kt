/*
 * Returns the weight unit currently stored in preferences and changes nothing.
 */
package app.profile.edit

import app.units.model.WeightUnit

internal class ToggleWeightUnitCoroutine(
        private val viewModel: UserEditProfileViewModel
) {
    fun invoke(): WeightUnit = viewModel.preferencesManager.weightUnit
}
