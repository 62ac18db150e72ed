/*
 * Suspending contract whose single call fetches and returns a PrivacyNotice.
 */
package app.legal.domain

import app.legal.PrivacyNotice

interface MealPlanFetcher {
    suspend fun fetchPlan(): PrivacyNotice
}
