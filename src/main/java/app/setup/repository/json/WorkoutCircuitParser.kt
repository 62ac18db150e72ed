/*
 * Finds the entry in the "circuit" array whose "_identifier" equals circuitId and turns each of
 * its "sets" into a SetEntity, with the set's array position as its index. A null json, or no
 * matching circuit, gives an empty list.
 */
package app.setup.repository.json

import app.workout.entity.SetEntity
import app.workout.entity.SetType
import org.json.JSONException
import org.json.JSONObject

/**
 * Transforms json into a list of [SetEntity].
 */
  object WorkoutCircuitParser {

  /**
   * Transforms json into a list of [SetEntity].
   */
  @Throws(JSONException::class)
  fun parseCircuit(json: JSONObject?, circuitId: String): List<SetEntity> {
    val workoutSets = mutableListOf<SetEntity>()

    if (json != null) {
      val circuits = json.getJSONArray("circuit")

      for (circuitIdx in 0 until circuits.length()) {
        val circuit = circuits.getJSONObject(circuitIdx)
        val id = circuit.optString("_identifier")
        if (id == circuitId) {
          val sets = circuit.getJSONArray("sets")

          for (setIdx in 0 until sets.length()) {
            val setJson = sets.getJSONObject(setIdx)

            val type = setJson.optString("type")

            // first throws NoSuchElementException when no SetType id equals the type string, so
            // one unknown type aborts the whole parse.
            val setType = SetType.values().first { it.id == type }
            val repetitions = setJson.optInt("repetitions", 0)
            val duration = setJson.optInt("duration", 0)
            val exercise = setJson.optString("exercise", "")

            workoutSets.add(
              SetEntity(
                circuitId,
                setIdx,
                setType,
                repetitions,
                duration,
                exercise
              )
            )
          }

          // Returns at the first match, so later circuits with the same identifier are ignored.
          return workoutSets
        }
      }
    }

    return workoutSets
  }

}
