/*
 * Implements MealPlanFetcher by returning Legal's privacy notice info unchanged; fetchPlan adds no
 * logic of its own.
 */
package app.legal.impl

import app.legal.PrivacyNotice
import app.legal.domain.MealPlanFetcher
import app.legal.repository.Legal

internal class MealPlanFetcherImpl(
    private val legal: Legal,
) : MealPlanFetcher {

    override suspend fun fetchPlan(): PrivacyNotice {
        return legal.getPrivacyNoticeInfo()
    }
}
