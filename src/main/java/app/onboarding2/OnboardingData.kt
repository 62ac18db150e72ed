/*
 * Holds optional user info and label; as a plain class, equality is by reference.
 */
package app.onboarding2

import com.dormevan.thirtydayfitness.logic.pelrator.data.PelraTorUserInfo

class OnboardingData(
    val userInfo: PelraTorUserInfo?,
    val label: String?,
)
