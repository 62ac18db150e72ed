/*
 * Converts WorkoutInfo.Completed to and from a JSON object with seventeen keys, using Moshi. The
 * constructor asks the Moshi instance for one delegate adapter per value type. fromJson and toJson
 * then pass each property through the matching delegate. fromJson stores each key's value in its
 * own nullable local and builds the object only after the whole JSON object has been read, so keys
 * may arrive in any order. toJson writes all seventeen keys in one fixed order.
 */
package com.dormevan.thirtydayfitness.domain.workouts

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import com.dormevan.thirtydayfitness.db.entity.FitnessLevel

import java.util.Date

class WorkoutInfo_CompletedJsonAdapter(moshi: Moshi) :
  JsonAdapter<WorkoutInfo.Completed>() {
  /**
   * The index of each name in this list is the number that selectName returns in fromJson.
   * Reordering, adding or removing a name means renumbering the when branches to match, or values
   * land in the wrong properties.
   */
  @JvmField
  val options: JsonReader.Options = JsonReader.Options.of("workoutId",
      "warmupId", "cooldownId", "source", "skipWarmup", "skipCooldown",
      "replacedWarmupExercises", "replacedWorkoutExercises", "replacedCooldownExercises",
      "workoutDuration", "warmupDuration", "cooldownDuration", "wasCompletedFromLive",
      "repetitions", "calories", "date", "userFitnessLevel")

  /**
   * One delegate serves all three String properties (workoutId, warmupId, cooldownId). The name
   * given here is only passed to the adapter lookup.
   */
  @JvmField
  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "workoutId")

  @JvmField
  val sourceAdapter: JsonAdapter<WorkoutSource> =
      moshi.adapter(WorkoutSource::class.java, emptySet(), "source")

  /**
   * Serves skipWarmup, skipCooldown and wasCompletedFromLive.
   */
  @JvmField
  val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "skipWarmup")

  /**
   * A map keyed by CircuitExerciseIndex. The same delegate handles the warmup, workout and
   * cooldown replacement maps, so all three share one JSON shape.
   */
  @JvmField
  val replacedExercisesAdapter: JsonAdapter<Map<CircuitExerciseIndex, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java,
      CircuitExerciseIndex::class.java, String::class.java), emptySet(), "replacedWarmupExercises")

  /**
   * Serves the three durations, repetitions and calories.
   */
  @JvmField
  val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "workoutDuration")

  @JvmField
  val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java,
      emptySet(), "date")

  @JvmField
  val fitnessLevelAdapter: JsonAdapter<FitnessLevel> =
      moshi.adapter(FitnessLevel::class.java, emptySet(),
          "userFitnessLevel")

  /**
   * Reads one JSON object. Unknown keys are skipped, and an explicit JSON null fails at once. A
   * missing key fails only after the object has been fully consumed. A key that appears twice
   * keeps its last value, so {"workoutId":"a","workoutId":"b"} yields workoutId "b".
   */
  override fun fromJson(reader: JsonReader): WorkoutInfo.Completed {
    reader.beginObject()
    // Every local starts as null, which marks that key as not yet seen. The constructor call below
    // uses this to detect missing keys.
    var workoutId: String? = null
    var warmupId: String? = null
    var cooldownId: String? = null
    var source: WorkoutSource? = null
    var skipWarmup: Boolean? = null
    var skipCooldown: Boolean? = null
    var replacedWarmupExercises: Map<CircuitExerciseIndex, String>? = null
    var replacedWorkoutExercises: Map<CircuitExerciseIndex, String>? = null
    var replacedCooldownExercises: Map<CircuitExerciseIndex, String>? = null
    var workoutDuration: Int? = null
    var warmupDuration: Int? = null
    var cooldownDuration: Int? = null
    var wasCompletedFromLive: Boolean? = null
    var repetitions: Int? = null
    var calories: Int? = null
    var date: Date? = null
    var userFitnessLevel: FitnessLevel? = null

    // The loop runs until the current object has no more names; nested values are consumed whole
    // by the delegate adapters.
    while (reader.hasNext()) {
      // selectName matches the next name against options without building a String for it. It
      // returns -1 when the name is not in the list.
      when (reader.selectName(options)) {
        -1 -> {
          // Both the name and its value must be skipped so the reader sits on the next key.
          // Skipping only the name would make the value be read as a key.
          reader.skipName()
          reader.skipValue()
        }

        // The elvis throw turns a JSON null for this key into an immediate error, so no later keys
        // are read.
        0 -> workoutId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("workoutId", "workoutId", reader)

        1 -> warmupId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("warmupId", "warmupId", reader)

        2 -> cooldownId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("cooldownId", "cooldownId", reader)

        3 -> source = sourceAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("source", "source", reader)

        4 -> skipWarmup = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("skipWarmup", "skipWarmup", reader)

        5 -> skipCooldown = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("skipCooldown", "skipCooldown", reader)

        // An empty JSON object here gives an empty map, which passes the null check; only a JSON
        // null fails.
        6 -> replacedWarmupExercises = replacedExercisesAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("replacedWarmupExercises", "replacedWarmupExercises", reader)

        7 -> replacedWorkoutExercises = replacedExercisesAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("replacedWorkoutExercises", "replacedWorkoutExercises", reader)

        8 -> replacedCooldownExercises = replacedExercisesAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("replacedCooldownExercises", "replacedCooldownExercises", reader)

        9 -> workoutDuration = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("workoutDuration", "workoutDuration", reader)

        10 -> warmupDuration = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("warmupDuration", "warmupDuration", reader)

        11 -> cooldownDuration = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("cooldownDuration", "cooldownDuration", reader)

        12 -> wasCompletedFromLive = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("wasCompletedFromLive", "wasCompletedFromLive", reader)

        13 -> repetitions = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("repetitions", "repetitions", reader)

        14 -> calories = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("calories", "calories", reader)

        15 -> date = dateAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("date", "date", reader)

        // Index 16 is the last name in options, so every value selectName returns besides -1 has a
        // branch above.
        16 -> userFitnessLevel = fitnessLevelAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("userFitnessLevel", "userFitnessLevel", reader)

        else -> {
        }
      }
    }
    // Consumes the closing brace before construction. A missing-property error therefore reports
    // the reader's position after the object.
    reader.endObject()
    // Each required property with no value raises a missing-property error naming it. Checks run
    // in argument order, so when several keys are missing, workoutId is reported before warmupId,
    // and so on down the list.
    return WorkoutInfo.Completed(
        workoutId = workoutId ?: throw Util.missingProperty("workoutId", "workoutId", reader),
        warmupId = warmupId ?: throw Util.missingProperty("warmupId", "warmupId", reader),
        cooldownId = cooldownId ?: throw Util.missingProperty("cooldownId", "cooldownId", reader),
        source = source ?: throw Util.missingProperty("source", "source", reader),
        skipWarmup = skipWarmup ?: throw Util.missingProperty("skipWarmup", "skipWarmup", reader),
        skipCooldown = skipCooldown ?: throw Util.missingProperty("skipCooldown", "skipCooldown", reader),
        replacedWarmupExercises = replacedWarmupExercises ?: throw
            Util.missingProperty("replacedWarmupExercises", "replacedWarmupExercises", reader),
        replacedWorkoutExercises = replacedWorkoutExercises ?: throw
            Util.missingProperty("replacedWorkoutExercises", "replacedWorkoutExercises",
            reader),
        replacedCooldownExercises = replacedCooldownExercises ?: throw
            Util.missingProperty("replacedCooldownExercises", "replacedCooldownExercises", reader),
        workoutDuration = workoutDuration ?: throw Util.missingProperty("workoutDuration", "workoutDuration",
          reader),
        warmupDuration = warmupDuration ?: throw Util.missingProperty("warmupDuration", "warmupDuration",
          reader),
        cooldownDuration = cooldownDuration ?: throw Util.missingProperty("cooldownDuration",
          "cooldownDuration", reader),
        wasCompletedFromLive = wasCompletedFromLive ?: throw
            Util.missingProperty("wasCompletedFromLive", "wasCompletedFromLive", reader),
        repetitions = repetitions ?: throw Util.missingProperty("repetitions", "repetitions", reader),
        calories = calories ?: throw Util.missingProperty("calories", "calories", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader),
        userFitnessLevel = userFitnessLevel ?: throw Util.missingProperty("userFitnessLevel", "userFitnessLevel",
        reader)
    )
  }

  /**
   * A null value is rejected rather than written as JSON null. A caller that must write nulls
   * wraps this adapter with nullSafe(), as the message says.
   */
  override fun toJson(writer: JsonWriter, value_: WorkoutInfo.Completed?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys follow the same order as options. fromJson does not depend on that order, but it keeps
    // the output stable between runs.
    writer.beginObject()
    writer.name("workoutId")
    stringAdapter.toJson(writer, value_.workoutId)
    writer.name("warmupId")
    stringAdapter.toJson(writer, value_.warmupId)
    writer.name("cooldownId")
    stringAdapter.toJson(writer, value_.cooldownId)
    writer.name("source")
    sourceAdapter.toJson(writer, value_.source)
    writer.name("skipWarmup")
    booleanAdapter.toJson(writer, value_.skipWarmup)
    writer.name("skipCooldown")
    booleanAdapter.toJson(writer, value_.skipCooldown)
    writer.name("replacedWarmupExercises")
    // The same map delegate is used for all three replacement maps, matching how fromJson reads
    // them back.
    replacedExercisesAdapter.toJson(writer, value_.replacedWarmupExercises)
    writer.name("replacedWorkoutExercises")
    replacedExercisesAdapter.toJson(writer, value_.replacedWorkoutExercises)
    writer.name("replacedCooldownExercises")
    replacedExercisesAdapter.toJson(writer, value_.replacedCooldownExercises)
    writer.name("workoutDuration")
    intAdapter.toJson(writer, value_.workoutDuration)
    writer.name("warmupDuration")
    intAdapter.toJson(writer, value_.warmupDuration)
    writer.name("cooldownDuration")
    intAdapter.toJson(writer, value_.cooldownDuration)
    writer.name("wasCompletedFromLive")
    booleanAdapter.toJson(writer, value_.wasCompletedFromLive)
    writer.name("repetitions")
    intAdapter.toJson(writer, value_.repetitions)
    writer.name("calories")
    intAdapter.toJson(writer, value_.calories)
    writer.name("date")
    // The delegate alone decides the JSON form of the Date, and fromJson reads it back through the
    // same delegate.
    dateAdapter.toJson(writer, value_.date)
    writer.name("userFitnessLevel")
    fitnessLevelAdapter.toJson(writer, value_.userFitnessLevel)
    // Closes the object after exactly seventeen name/value pairs. Every property is non-null here,
    // so output from this method always passes fromJson's missing-property checks.
    writer.endObject()
  }

  /**
   * Labels this adapter when it is printed, for example in logs or Moshi's error messages.
   */
  override fun toString(): String = "GeneratedJsonAdapter(WorkoutInfo.Completed)"
}
