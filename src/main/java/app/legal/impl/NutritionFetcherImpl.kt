/*
 * Implements NutritionFetcher by delegating fetchSummary to Legal.getTosInfo and returning the
 * terms of service as they come.
 */
package app.legal.impl

import app.legal.TermsOfService
import app.legal.domain.NutritionFetcher
import app.legal.repository.Legal

internal class NutritionFetcherImpl(
    private val legal: Legal,
) : NutritionFetcher {

    override suspend fun fetchSummary(): TermsOfService {
        return legal.getTosInfo()
    }
}
