/*
 * Implements PlanSynchronizer: synchronize accepts the terms of service through Legal and passes
 * Legal's Outcome back without handling the error case.
 */
package app.legal.impl

import app.legal.ServiceError
import app.legal.domain.PlanSynchronizer
import app.legal.repository.Legal
import app.result.Outcome

internal class PlanSynchronizerImpl(
    private val legal: Legal,
) : PlanSynchronizer {

    override suspend fun synchronize(): Outcome<ServiceError, Unit> {
        return legal.acceptTermsOfService()
    }
}
