/*
 * Converts a CircuitExerciseIndex to and from one JSON string that joins the circuit index and the
 * set index with an underscore, so "2_0" becomes CircuitExerciseIndex(2, 0) and back. fromJson
 * splits and parses the two numbers, and toJson writes them in the same order.
 */
package com.dormevan.thirtydayfitness.logic.workouts.repositories

import com.dormevan.thirtydayfitness.domain.workouts.CircuitExerciseIndex
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

// Stored as "<circuitIndex>_<setIndex>"
internal class CircuitExerciseIndexAdapter : JsonAdapter<CircuitExerciseIndex>() {
    @FromJson
    override fun fromJson(reader: JsonReader): CircuitExerciseIndex? {
        reader.nextString()?.let {
            // A token that is not an integer throws NumberFormatException, and a string with no
            // underscore fails at tokens[1].
            val tokens = it.split("_").map { it.toInt() }
            val circuitIndex = tokens[0]
            val setIndex = tokens[1]
            return CircuitExerciseIndex(circuitIndex, setIndex)
        }
        return null
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: CircuitExerciseIndex?) {
        // A null value writes nothing.
        value?.let {
            writer.value("${value.circuitIndex}_${value.setIndex}")
        }
    }
}
