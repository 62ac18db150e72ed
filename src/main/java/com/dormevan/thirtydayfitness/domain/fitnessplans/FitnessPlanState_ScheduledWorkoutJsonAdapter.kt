/*
 * Converts FitnessPlanState.ScheduledWorkout to and from a JSON object with ten named properties.
 * Each value is handed to a Moshi adapter that is looked up once, when this adapter is built.
 * Reading collects every property into a local, then calls a reflected constructor with an extra
 * Int mask. The mask marks which of the four defaulted properties (id and the three replacement
 * maps) were present, so absent ones take their Kotlin defaults. Writing emits all ten properties
 * in a fixed order, and the reflected constructor is looked up on the first read and cached for
 * later ones.
 */
package com.dormevan.thirtydayfitness.domain.fitnessplans

import com.squareup.moshi.Types
import com.dormevan.thirtydayfitness.domain.workouts.CircuitExerciseIndex
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.LocalDate
import java.util.Date

class FitnessPlanState_ScheduledWorkoutJsonAdapter(moshi: Moshi) :
    JsonAdapter<FitnessPlanState.ScheduledWorkout>() {
    /**
     * The position of each name is the index selectName returns, so this list must match the case
     * numbers in fromJson; reordering it would route values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "workoutId", "warmupId", "cooldownId", "day",
            "weekNumber", "completionDate", "replacedWarmupExercises", "replacedWorkoutExercises",
            "replacedCooldownExercises")
    /**
     * One String adapter is shared by id, workoutId, warmupId and cooldownId, since all four have
     * the same type.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "id")
    private val dayAdapter: JsonAdapter<LocalDate> =
            moshi.adapter(LocalDate::class.java, emptySet(), "day")
    private val weekNumberAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "weekNumber")
    private val completionDateAdapter: JsonAdapter<Date?> =
            moshi.adapter(Date::class.java, emptySet(), "completionDate")
    /**
     * Shared by all three replacement maps, which are keyed by CircuitExerciseIndex with String
     * values.
     */
    private val replacedExercisesAdapter: JsonAdapter<Map<CircuitExerciseIndex, String>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, CircuitExerciseIndex::class.java,
                    String::class.java), emptySet(), "replacedWarmupExercises")
    @Volatile
    private var cachedConstructor: Constructor<FitnessPlanState.ScheduledWorkout>? = null

    /**
     * Builds the fixed label GeneratedJsonAdapter(FitnessPlanState.ScheduledWorkout); the 55 only
     * presizes the builder.
     */
    override fun toString(): String {
        return buildString(55) {
            append("GeneratedJsonAdapter(").append("FitnessPlanState.ScheduledWorkout")
            append(')')
        }
    }

    /**
     * Unknown names are skipped, and an explicit JSON null for any property except completionDate
     * throws. An absent property either falls back to its constructor default (id and the three
     * maps) or makes missingProperty throw once the object is closed.
     */
    override fun fromJson(reader: JsonReader): FitnessPlanState.ScheduledWorkout {
        reader.beginObject()
        var id: String? = null
        var workoutId: String? = null
        var warmupId: String? = null
        var cooldownId: String? = null
        var day: LocalDate? = null
        var weekNumber: Int? = null
        var completionDate: Date? = null
        var replacedWarmupExercises: Map<CircuitExerciseIndex, String>? = null
        var replacedWorkoutExercises: Map<CircuitExerciseIndex, String>? = null
        var replacedCooldownExercises: Map<CircuitExerciseIndex, String>? = null
        // A cleared bit tells the synthetic constructor that the defaulted parameter was read
        var mask: Int = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    // Clears bit 0 because id is constructor parameter 0; bits 7, 8 and 9 below
                    // match the three maps' parameter positions. For JSON holding only id and
                    // replacedWorkoutExercises, the mask ends as 0xfffffefe, so the constructor
                    // defaults the other two maps.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    workoutId = stringAdapter.fromJson(reader)
                    if (workoutId == null) {
                        throw Util.unexpectedNull("workoutId", "workoutId", reader)
                    }
                }
                2 -> {
                    warmupId = stringAdapter.fromJson(reader)
                    if (warmupId == null) {
                        throw Util.unexpectedNull("warmupId", "warmupId", reader)
                    }
                }
                3 -> {
                    cooldownId = stringAdapter.fromJson(reader)
                    if (cooldownId == null) {
                        throw Util.unexpectedNull("cooldownId", "cooldownId", reader)
                    }
                }
                4 -> {
                    day = dayAdapter.fromJson(reader)
                    if (day == null) {
                        throw Util.unexpectedNull("day", "day", reader)
                    }
                }
                5 -> {
                    weekNumber = weekNumberAdapter.fromJson(reader)
                    if (weekNumber == null) {
                        throw Util.unexpectedNull("weekNumber", "weekNumber", reader)
                    }
                }
                // completionDate is nullable, so neither an explicit null nor an absent value
                // throws; either way null reaches the constructor.
                6 -> completionDate = completionDateAdapter.fromJson(reader)
                7 -> {
                    replacedWarmupExercises = replacedExercisesAdapter.fromJson(reader)
                    if (replacedWarmupExercises == null) {
                        throw Util.unexpectedNull("replacedWarmupExercises",
                                "replacedWarmupExercises", reader)
                    }
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    replacedWorkoutExercises = replacedExercisesAdapter.fromJson(reader)
                    if (replacedWorkoutExercises == null) {
                        throw Util.unexpectedNull("replacedWorkoutExercises",
                                "replacedWorkoutExercises", reader)
                    }
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    replacedCooldownExercises = replacedExercisesAdapter.fromJson(reader)
                    if (replacedCooldownExercises == null) {
                        throw Util.unexpectedNull("replacedCooldownExercises",
                                "replacedCooldownExercises", reader)
                    }
                    mask = mask and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // The parameter types are the ten properties in order, weekNumber as a primitive int, then
        // the mask as a primitive int and the DEFAULT_CONSTRUCTOR_MARKER type.
        val localConstructor: Constructor<FitnessPlanState.ScheduledWorkout> =
            cachedConstructor ?: FitnessPlanState.ScheduledWorkout::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, LocalDate::class.java, Int::class.javaPrimitiveType,
                    Date::class.java, Map::class.java, Map::class.java, Map::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.cachedConstructor = it }
        // Required properties are checked only here, after endObject, so a missing one is reported
        // once the whole object is consumed. id and the maps are passed even when null, and a set
        // mask bit makes the constructor use its default instead. The trailing null fills the
        // marker slot.
        val instance =
            localConstructor.newInstance(id,
                    workoutId ?: throw Util.missingProperty("workoutId", "workoutId", reader),
                    warmupId ?: throw Util.missingProperty("warmupId", "warmupId", reader),
                    cooldownId ?: throw Util.missingProperty("cooldownId", "cooldownId", reader),
                    day ?: throw Util.missingProperty("day", "day", reader),
                    weekNumber ?: throw Util.missingProperty("weekNumber", "weekNumber", reader),
                    completionDate, replacedWarmupExercises, replacedWorkoutExercises,
                    replacedCooldownExercises, mask, null)
        return instance
    }

    /**
     * Writes the same ten names fromJson reads, in declaration order; passing null throws rather
     * than emitting a JSON null, so nullable callers must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: FitnessPlanState.ScheduledWorkout?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("workoutId")
        stringAdapter.toJson(writer, value_.workoutId)
        writer.name("warmupId")
        stringAdapter.toJson(writer, value_.warmupId)
        writer.name("cooldownId")
        stringAdapter.toJson(writer, value_.cooldownId)
        writer.name("day")
        dayAdapter.toJson(writer, value_.day)
        writer.name("weekNumber")
        weekNumberAdapter.toJson(writer, value_.weekNumber)
        writer.name("completionDate")
        completionDateAdapter.toJson(writer, value_.completionDate)
        writer.name("replacedWarmupExercises")
        replacedExercisesAdapter.toJson(writer, value_.replacedWarmupExercises)
        writer.name("replacedWorkoutExercises")
        replacedExercisesAdapter.toJson(writer, value_.replacedWorkoutExercises)
        writer.name("replacedCooldownExercises")
        replacedExercisesAdapter.toJson(writer, value_.replacedCooldownExercises)
        writer.endObject()
    }
}
