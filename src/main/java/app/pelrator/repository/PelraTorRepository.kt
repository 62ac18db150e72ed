/*
 * Contract for onboarding through a web subscription: redeem yields OnboardingData, insertUserInfo
 * stores its user info, and the mark and is pair records and reads completion.
 */
package app.pelrator.repository

import app.onboarding2.OnboardingData
import app.onboarding2.OnboardingError
import app.onboarding2.RedemptionResult
import app.result.Outcome
import com.dormevan.thirtydayfitness.logic.pelrator.data.PelraTorUserInfo

interface PelraTorRepository {
  suspend fun insertUserInfo(userInfo: PelraTorUserInfo): Outcome<OnboardingError, Boolean>

  /**
   * Verifies a web subscription by its checksum; a failure gives a RedemptionResult.
   */
  suspend fun redeem(
    subscriptionId: String,
    checksum: String,
  ): Outcome<RedemptionResult, OnboardingData>

  suspend fun isRedeemedAndOnboarded(): Boolean

  suspend fun markRedeemedAndOnboarded()
}
