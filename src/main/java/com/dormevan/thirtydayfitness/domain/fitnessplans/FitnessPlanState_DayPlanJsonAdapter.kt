/*
 * Converts FitnessPlanState.DayPlan to and from a JSON object with the fields day and workouts.
 * The LocalDate and the list are both handed to adapters looked up from the Moshi instance, so
 * that instance must supply adapters for LocalDate and ScheduledWorkout.
 */
package com.dormevan.thirtydayfitness.domain.fitnessplans

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.LocalDate

class FitnessPlanState_DayPlanJsonAdapter(moshi: Moshi) : JsonAdapter<FitnessPlanState.DayPlan>() {
  private val options: JsonReader.Options = JsonReader.Options.of("day", "workouts")

  private val dateAdapter: JsonAdapter<LocalDate> =
      moshi.adapter(LocalDate::class.java, emptySet(), "day")

  /**
   * The type is built with Types.newParameterizedType so that Moshi resolves an adapter for
   * List<ScheduledWorkout> rather than for a raw List.
   */
  private val workoutsAdapter: JsonAdapter<List<FitnessPlanState.ScheduledWorkout>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      FitnessPlanState.ScheduledWorkout::class.java), emptySet(), "workouts")

  override fun fromJson(reader: JsonReader): FitnessPlanState.DayPlan {
    var day: LocalDate? = null
    var workouts: List<FitnessPlanState.ScheduledWorkout>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is day and 1 is workouts, following the options order; -1 marks any other name,
      // which is skipped together with its value.
      when (reader.selectName(options)) {
        0 -> day = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("day", "day", reader)
        1 -> workouts = workoutsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("workouts",
            "workouts", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields are required: absence throws missingProperty, while an empty workouts list is
    // accepted.
    return FitnessPlanState.DayPlan(
        day = day ?: throw Util.missingProperty("day", "day", reader),
        workouts = workouts ?: throw Util.missingProperty("workouts", "workouts", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FitnessPlanState.DayPlan?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("day")
    dateAdapter.toJson(writer, value.day)
    writer.name("workouts")
    workoutsAdapter.toJson(writer, value.workouts)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(").append("FitnessPlanState.DayPlan").append(')')
  }
}
