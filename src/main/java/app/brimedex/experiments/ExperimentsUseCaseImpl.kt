/*
 * Joins the locally forced segment overrides with the server's experiment list, and forwards
 * forced-segment changes to the same repository. experiments() reads the overrides from the
 * oracle's current settings and then fetches experiments. A failed fetch returns that error with
 * no partial list. Each override becomes Active, Invalid or Inactive, followed by a NotSegmented
 * entry for each server experiment that has no override.
 */
package app.brimedex.experiments

import app.analytics.Oracle
import app.api.ApiResult
import app.api.HttpOutcome
import app.result.Outcome
import app.brimedex.experiments.model.ExperimentResult
import app.brimedex.experiments.model.Segment
import com.dormevan.oracle.api.ErrorResponse
import com.dormevan.oracle.api.OracleService.OracleResponse

class ExperimentsUseCaseImpl(
    private val oracle: Oracle,
) : ExperimentsUseCase {

    /**
     * Hands the flags straight to the repository and turns its ApiResult into an Outcome, keeping
     * the failure payload unchanged.
     */
    override suspend fun forceSegment(
        flags: Map<String, Int>,
    ): Outcome<HttpOutcome<ErrorResponse>, OracleResponse> =
        when (val response = oracle.repository.forceSegment(flags)) {
            is ApiResult.Success -> Outcome.Success(response.data!!)
            is ApiResult.Failure -> Outcome.Error(response.error)
        }

    suspend fun experiments(): Outcome<HttpOutcome<ErrorResponse>, List<ExperimentResult>> {
        // get overridden segments keyed by experimentId
        val overriddenSegments = oracle.currentSettings.flags
        val results = mutableListOf<ExperimentResult>()
        // get server data
        when (val response = oracle.repository.getExperiments()) {
            is ApiResult.Success -> {
                // A null body counts as no experiments, so every override then becomes Inactive
                // and no NotSegmented entries are added.
                val data = response.data.orEmpty()

                // map segment values to segment names if possible
                val activeResults = overriddenSegments.map { (experimentId, value) ->
                    val mappedExperiment = data.filter { it.name == experimentId }
                    // getOrNull gives null for an index outside the segment list; for example, a
                    // forced value of 5 against three server segments resolves no name.
                    val mappedServerSegments = mappedExperiment.map { it.segments.getOrNull(value) }
                    val segmentName = mappedServerSegments.firstOrNull()?.name
                    // True only when the server knows the experiment but no segment name is
                    // resolved for the forced index, as in the example above.
                    val invalidResult = mappedExperiment.isNotEmpty() && segmentName == null

                    // An override for an experiment the server does not list keeps its forced
                    // index with the placeholder name.
                    if (mappedExperiment.isEmpty()) {
                        ExperimentResult.Inactive(
                            name = experimentId,
                            segment = Segment(
                                index = value,
                                name = SEGMENT_NAME_UNAVAILABLE,
                            ),
                        )
                    } else {
                        val segmentValue = Segment(
                            index = value,
                            name = segmentName ?: SEGMENT_NAME_UNAVAILABLE,
                        )
                        // Lists all choices from the first server experiment with this name,
                        // indexed by position so they line up with the forced value.
                        val segments = data
                            .firstOrNull { it.name == experimentId }
                            ?.segments
                            ?.mapIndexed { index, segment ->
                                Segment(
                                    index = index,
                                    name = segment.name,
                                )
                            } ?: emptyList()

                        if (invalidResult) {
                            ExperimentResult.Invalid(
                                name = experimentId,
                                segment = segmentValue,
                                segments = segments,
                            )
                        } else {
                            ExperimentResult.Active(
                                name = experimentId,
                                segment = segmentValue,
                                segments = segments,
                            )
                        }
                    }
                }
                results.addAll(activeResults)

                // Appends server experiments without an override after the overridden ones, in
                // server order.
                val notSegmentedResults = data
                    .filter { !overriddenSegments.containsKey(it.name) }
                    .map {
                        ExperimentResult.NotSegmented(
                            name = it.name,
                            segments = it.segments.mapIndexed { index, segment ->
                                Segment(index, segment.name)
                            },
                        )
                    }
                results.addAll(notSegmentedResults)
            }

            is ApiResult.Failure -> return Outcome.Error(response.error)
        }
        return Outcome.Success(results)
    }

    private companion object {
        /**
         * Shown whenever a forced index cannot be matched to a server segment name.
         */
        const val SEGMENT_NAME_UNAVAILABLE = "Segment name unavailable"
    }
}
