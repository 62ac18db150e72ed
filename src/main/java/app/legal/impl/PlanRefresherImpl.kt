/*
 * Implements PlanRefresher: refresh acknowledges the privacy notice through Legal and returns its
 * Outcome, success or ServiceError, unchanged.
 */
package app.legal.impl

import app.legal.ServiceError
import app.legal.domain.PlanRefresher
import app.legal.repository.Legal
import app.result.Outcome

internal class PlanRefresherImpl(
    private val legal: Legal,
) : PlanRefresher {

    override suspend fun refresh(): Outcome<ServiceError, Unit> {
        return legal.acknowledgePrivacyNotice()
    }
}
