/*
 * Implements PlanUpdater: update tells Legal the terms-of-service notification was dismissed and
 * returns Legal's Outcome, success or ServiceError, unchanged.
 */
package app.legal.impl

import app.legal.ServiceError
import app.legal.domain.PlanUpdater
import app.legal.repository.Legal
import app.result.Outcome

internal class PlanUpdaterImpl(
    private val legal: Legal,
) : PlanUpdater {

    override suspend fun update(): Outcome<ServiceError, Unit> {
        return legal.notifyTermsOfServiceNotificationDimissed()
    }
}
