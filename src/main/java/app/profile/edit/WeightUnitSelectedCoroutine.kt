/*
 * Stores the chosen weight unit in preferences first, then publishes it through the view model's
 * weightUnit.
 */
package app.profile.edit

import app.units.model.WeightUnit

internal class WeightUnitSelectedCoroutine(
        private val viewModel: UserEditProfileViewModel,
        private val unit: WeightUnit
) {
    fun invoke() {
        viewModel.preferencesManager.weightUnit = unit
        viewModel.weightUnit.value  = unit
    }
}
