/*
 * Stores the chosen height unit in preferences first, then publishes it through the view model's
 * heightUnit.
 */
package app.profile.edit

import app.units.model.HeightUnit

internal class HeightUnitSelectedCoroutine(
        private val viewModel: UserEditProfileViewModel,
        private val unit: HeightUnit
) {
    fun invoke() {
        viewModel.preferencesManager.heightUnit = unit

        viewModel.heightUnit.value  = unit
    }
}
