/*
 * Decodes an optional JSON string into a map keyed by circuit exercise index, using the
 * repository's Moshi.
 */
package app.data.exercise

import com.dormevan.thirtydayfitness.domain.workouts.CircuitExerciseIndex

class ExerciseIndexMapParser(
        private val parser: FitnessPlanRepository
) : (String?) -> Map<CircuitExerciseIndex, String> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(s: String?): Map<CircuitExerciseIndex, String> {
        // Null input, or JSON that decodes to null, gives an empty map.
        return s?.let {
            parser.moshi.adapter(Map::class.java).fromJson(it) as Map<CircuitExerciseIndex, String>?
        } ?: emptyMap()
    }
}
