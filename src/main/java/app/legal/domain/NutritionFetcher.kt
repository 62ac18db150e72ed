/*
 * Suspending contract whose single call fetches and returns a TermsOfService.
 */
package app.legal.domain

import app.legal.TermsOfService

interface NutritionFetcher {
    suspend fun fetchSummary(): TermsOfService
}
