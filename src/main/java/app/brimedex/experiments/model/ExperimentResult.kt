/*
 * Describes one experiment after the overrides are merged with server data. Active and Invalid
 * carry the forced segment plus all choices, Inactive carries only the forced segment, and
 * NotSegmented carries only the choices.
 */
package app.brimedex.experiments.model

sealed class ExperimentResult(
    open val name: String,
) {
    data class Active(
        override val name: String,
        val segment: Segment,
        val segments: List<Segment>,
    ) : ExperimentResult(name)

    data class Inactive(
        override val name: String,
        val segment: Segment,
    ) : ExperimentResult(name)

    data class Invalid(
        override val name: String,
        val segment: Segment,
        val segments: List<Segment>,
    ) : ExperimentResult(name)

    data class NotSegmented(
        override val name: String,
        val segments: List<Segment>,
    ) : ExperimentResult(name)
}
