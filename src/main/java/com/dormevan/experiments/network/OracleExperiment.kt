/*
 * Experiment model read and written by Moshi. Name, description and segments are required, while
 * is_compatible and state fall back to null when absent. Segment pairs a name with a numeric
 * weight, and ExperimentState maps four lowercase JSON strings to its constants.
 */
package com.dormevan.experiments.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OracleExperiment(
    @Json(name = "name") val name: String,
    @Json(name = "description") val description: String,
    @Json(name = "is_compatible") val isCompatible: Boolean? = null,
    @Json(name = "state") val state: ExperimentState? = null,
    @Json(name = "segments") val segments: List<Segment>
) {

    @JsonClass(generateAdapter = true)
    data class Segment(
        @Json(name = "name") val name: String,
        @Json(name = "weight") val weight: Double
    )

    @JsonClass(generateAdapter = false)
    enum class ExperimentState {
        @Json(name = "draft")
        DRAFT,

        @Json(name = "running")
        RUNNING,

        @Json(name = "observing")
        OBSERVING,

        @Json(name = "completed")
        COMPLETED
    }
}
