/*
 * Saves the confirmed email on the user's info, then marks it VALID.
 */
package app.onboarding.state

internal suspend fun ConfirmTapCoroutine(viewModel: EmailCollectionViewModel, email: String) {
    viewModel.userUseCase.updateUserInfoEmail(email)
    viewModel.state.value = ValidationState.VALID
}
