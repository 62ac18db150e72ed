/*
 * Suspending synchronize contract returning an Outcome over ServiceError and Unit.
 */
package app.legal.domain

import app.legal.ServiceError
import app.result.Outcome

interface PlanSynchronizer {
    suspend fun synchronize(): Outcome<ServiceError, Unit>
}
