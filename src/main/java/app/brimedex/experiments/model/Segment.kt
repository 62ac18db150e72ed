/*
 * Pairs a segment's position in its experiment's list with its display name.
 */
package app.brimedex.experiments.model

data class Segment(
    val index: Int,
    val name: String,
)
