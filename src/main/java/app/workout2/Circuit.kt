/*
 * Describes one circuit by id, language and name, with a repetition count and its exercise sets.
 */
package app.workout2

data class Circuit(
    val id: String,
    val language: String,
    val name: String,
    val repetitions: Int,
    val sets: List<ExerciseSet>
) {
}
