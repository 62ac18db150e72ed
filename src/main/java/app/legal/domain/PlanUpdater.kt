/*
 * Suspending update contract returning an Outcome over ServiceError and Unit.
 */
package app.legal.domain

import app.legal.ServiceError
import app.result.Outcome

interface PlanUpdater {
    suspend fun update(): Outcome<ServiceError, Unit>
}
