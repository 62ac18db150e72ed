/*
 * Completes onboarding from redeemed subscription data by applying the preferred height and weight
 * units, storing the user info through the repository and, in the block passed to whenSuccess,
 * recording completion in both the repository and the status store.
 */
package app.data.notification

import app.data.user.UnitPreferences
import app.onboarding.OnboardingStatusStore
import app.onboarding2.OnboardingData
import app.onboarding2.OnboardingError
import app.result.Outcome
import app.result.whenSuccess
import app.pelrator.repository.PelraTorRepository

class OnboardingState(
  val repository: PelraTorRepository,
  private val preferencesManager: UnitPreferences,
  private val redeemed: Boolean,
  private val statusStore: OnboardingStatusStore,
) {
  suspend fun skipOnboarding(data: OnboardingData): Outcome<OnboardingError, Boolean> {
    // The missing-info check runs before the redeemed check, so data without userInfo gives
    // MissingOrMalformedOnboardingInfo even when redeemed is true; a null label becomes an empty
    // string.
    val userInfo =
      data.userInfo
        ?: return Outcome.Error(
          OnboardingError.MissingOrMalformedOnboardingInfo(data.label ?: ""))
    if (redeemed) {
      return Outcome.Error(OnboardingError.Complete)
    }
    // The unit preferences are written before insertUserInfo runs, so they stay changed even if
    // the insert fails.
    preferencesManager.heightUnit = userInfo.preferredHeightUnit.toEntityHeightUnit()
    preferencesManager.weightUnit = userInfo.preferredWeightUnit.toEntityWeightUnit()
    return repository.insertUserInfo(userInfo).whenSuccess {
      repository.markRedeemedAndOnboarded()
      statusStore.markCompleted()
    }
  }
}
