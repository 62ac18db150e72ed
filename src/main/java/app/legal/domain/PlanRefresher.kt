/*
 * Suspending refresh contract returning an Outcome over ServiceError and Unit.
 */
package app.legal.domain

import app.legal.ServiceError
import app.result.Outcome

interface PlanRefresher {
    suspend fun refresh(): Outcome<ServiceError, Unit>
}
