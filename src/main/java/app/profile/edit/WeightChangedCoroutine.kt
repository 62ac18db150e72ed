/*
 * Converts a weight from the preferred unit to kilograms and stores an edited profile copy in
 * saved state, which triggers revalidation.
 */
package app.profile.edit

import app.units.model.WeightUnit

internal class WeightChangedCoroutine(
        private val viewModel: UserEditProfileViewModel,
        private val weight: Double
) {
    fun invoke() {

        val weightKg: Double = when (viewModel.preferencesManager.weightUnit) {
            WeightUnit.KG -> weight
            // For example, 154.322 lb gives 70 kg.
            WeightUnit.LB -> weight / 2.2046
        }
        viewModel.userInfoSource.value?.copy(weight = weightKg)?.let { viewModel.handle.set(UserEditProfileViewModel.STATE_KEY, it) }
    }
}
