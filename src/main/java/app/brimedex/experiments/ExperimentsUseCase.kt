/*
 * Declares the operation for forcing experiment segments through the oracle service.
 */
package app.brimedex.experiments

import app.api.HttpOutcome
import app.result.Outcome
import com.dormevan.oracle.api.ErrorResponse
import com.dormevan.oracle.api.OracleService.OracleResponse

interface ExperimentsUseCase {
    suspend fun forceSegment(flags: Map<String, Int>): Outcome<HttpOutcome<ErrorResponse>, OracleResponse>
}
