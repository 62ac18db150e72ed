/*
 * Converts a height from the preferred unit to centimetres and stores an edited profile copy in
 * saved state, which triggers revalidation.
 */
package app.profile.edit

import app.units.model.HeightUnit

internal class HeightChangedCoroutine(
        private val viewModel: UserEditProfileViewModel,
        private val height: Double
) {
    fun invoke() {

        val heightCm: Double = when (viewModel.preferencesManager.heightUnit) {
            HeightUnit.CM -> height
            // For example, 6 ft gives 182.88 cm.
            HeightUnit.FT -> height * 30.48
        }
        viewModel.userInfoSource.value?.copy(height = heightCm)?.let { viewModel.handle.set(UserEditProfileViewModel.STATE_KEY, it) }
    }
}
