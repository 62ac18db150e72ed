/*
 * Returns the height unit currently stored in preferences, changing nothing.
 */
package app.profile.edit

import app.units.model.HeightUnit

internal class ToggleHeightUnitCoroutine(
    private val viewModel: UserEditProfileViewModel
) {
    fun invoke(): HeightUnit = viewModel.preferencesManager.heightUnit
}
