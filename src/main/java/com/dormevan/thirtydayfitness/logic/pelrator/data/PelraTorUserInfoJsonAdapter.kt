/*
 * Converts between a JSON object with fourteen snake_case keys and a PelraTorUserInfo, passing
 * each value to a Moshi adapter resolved once in the constructor. Reading gathers each field into
 * a nullable local and builds the object only after the whole JSON object has been consumed, so a
 * key that never appears fails with its JSON name and the reader path. Writing emits all fourteen
 * keys in one fixed order, whatever order they were read in. Both directions share the field
 * adapters, and several adapters serve more than one property of the same type.
 */
package com.dormevan.thirtydayfitness.logic.pelrator.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [PelraTorUserInfo]; maps JSON snake_case names to the camelCase properties.
 */
class PelraTorUserInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<PelraTorUserInfo>() {

    /**
     * Each key's position here is the index that selectName returns, and the branches in fromJson
     * depend on it: "age" is at position 4, so branch 4 reads it into age. Inserting or reordering
     * a key here without renumbering those branches would send values into the wrong properties.
     */
    private val options = JsonReader.Options.of(
        "gender",
        "body_areas",
        "motivation",
        "name",
        "age",
        "height_in_cm",
        "preferred_height_unit",
        "weight_in_kg",
        "preferred_weight_unit",
        "goal_weight_in_kg",
        "current_activity_level",
        "workout_days",
        "motivation_level",
        "commitment_level",
    )

    private val genderAdapter =
        moshi.adapter<Gender>(Gender::class.java, emptySet(), "gender")

    private val bodyAreasAdapter =
        moshi.adapter<List<BodyArea>>(
            Types.newParameterizedType(List::class.java, BodyArea::class.java),
            emptySet(),
            "bodyAreas",
        )

    private val motivationAdapter =
        moshi.adapter<Motivation>(Motivation::class.java, emptySet(), "motivation")

    private val nameAdapter =
        moshi.adapter<String>(String::class.java, emptySet(), "name")

    /**
     * This adapter is resolved for Int, so it also reads and writes currentActivityLevel,
     * motivationLevel and commitmentLevel, not just age.
     */
    private val ageAdapter =
        moshi.adapter<Int>(Int::class.java, emptySet(), "age")

    /**
     * The three Double properties share this adapter: heightInCm, weightInKg and goalWeightInKg.
     */
    private val doubleAdapter =
        moshi.adapter<Double>(Double::class.java, emptySet(), "heightInCm")

    private val heightUnitAdapter =
        moshi.adapter<HeightUnit>(HeightUnit::class.java, emptySet(), "preferredHeightUnit")

    private val weightUnitAdapter =
        moshi.adapter<WeightUnit>(WeightUnit::class.java, emptySet(), "preferredWeightUnit")

    private val workoutDaysAdapter =
        moshi.adapter<List<WorkoutDay>>(
            Types.newParameterizedType(List::class.java, WorkoutDay::class.java),
            emptySet(),
            "workoutDays",
        )

    /**
     * Keys may arrive in any order. A repeated key overwrites the earlier value, so
     * {"age":30,"age":31} yields 31. A key given as JSON null throws through unexpectedNull at
     * once, while a key that is absent throws through missingProperty only after endObject.
     */
    override fun fromJson(reader: JsonReader): PelraTorUserInfo {
        var gender: Gender? = null
        var bodyAreas: List<BodyArea>? = null
        var motivation: Motivation? = null
        var name: String? = null
        var age: Int? = null
        var heightInCm: Double? = null
        var preferredHeightUnit: HeightUnit? = null
        var weightInKg: Double? = null
        var preferredWeightUnit: WeightUnit? = null
        var goalWeightInKg: Double? = null
        var currentActivityLevel: Int? = null
        var workoutDays: List<WorkoutDay>? = null
        var motivationLevel: Int? = null
        var commitmentLevel: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // For an unrecognized key selectName returns -1, and both its name and its value are
            // skipped, so extra keys are ignored rather than failing the read.
            when (reader.selectName(options)) {
                // For example, {"gender": null} throws here with property gender and key gender,
                // instead of leaving gender unset until the missing-property check.
                0 -> gender = genderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender", reader)
                1 -> bodyAreas = bodyAreasAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bodyAreas", "body_areas", reader)
                2 -> motivation = motivationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("motivation", "motivation", reader)
                3 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                4 -> age = ageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("age", "age", reader)
                5 -> heightInCm = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("heightInCm", "height_in_cm", reader)
                6 -> preferredHeightUnit = heightUnitAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preferredHeightUnit", "preferred_height_unit", reader)
                7 -> weightInKg = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weightInKg", "weight_in_kg", reader)
                8 -> preferredWeightUnit = weightUnitAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preferredWeightUnit", "preferred_weight_unit", reader)
                9 -> goalWeightInKg = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("goalWeightInKg", "goal_weight_in_kg", reader)
                10 -> currentActivityLevel = ageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentActivityLevel", "current_activity_level", reader)
                11 -> workoutDays = workoutDaysAdapter.fromJson(reader) ?: throw Util.unexpectedNull("workoutDays", "workout_days", reader)
                12 -> motivationLevel = ageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("motivationLevel", "motivation_level", reader)
                13 -> commitmentLevel = ageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commitmentLevel", "commitment_level", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // Every property is required. Named arguments are evaluated in the order written, so the
        // first still-null local from gender through commitmentLevel is the one named in the
        // thrown exception.
        return PelraTorUserInfo(
            gender = gender ?: throw Util.missingProperty("gender", "gender", reader),
            bodyAreas = bodyAreas ?: throw Util.missingProperty("bodyAreas", "body_areas", reader),
            motivation = motivation ?: throw Util.missingProperty("motivation", "motivation", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            age = age ?: throw Util.missingProperty("age", "age", reader),
            heightInCm = heightInCm ?: throw Util.missingProperty("heightInCm", "height_in_cm", reader),
            preferredHeightUnit = preferredHeightUnit ?: throw Util.missingProperty("preferredHeightUnit", "preferred_height_unit", reader),
            weightInKg = weightInKg ?: throw Util.missingProperty("weightInKg", "weight_in_kg", reader),
            preferredWeightUnit = preferredWeightUnit ?: throw Util.missingProperty("preferredWeightUnit", "preferred_weight_unit", reader),
            goalWeightInKg = goalWeightInKg ?: throw Util.missingProperty("goalWeightInKg", "goal_weight_in_kg", reader),
            currentActivityLevel = currentActivityLevel ?: throw Util.missingProperty("currentActivityLevel", "current_activity_level", reader),
            workoutDays = workoutDays ?: throw Util.missingProperty("workoutDays", "workout_days", reader),
            motivationLevel = motivationLevel ?: throw Util.missingProperty("motivationLevel", "motivation_level", reader),
            commitmentLevel = commitmentLevel ?: throw Util.missingProperty("commitmentLevel", "commitment_level", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: PelraTorUserInfo?) {
        // Null is rejected here rather than written as JSON null. A caller that needs null output
        // must use the nullSafe() wrapper that the message names.
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        // These key names must match the strings in options exactly, or an object written here
        // would not read back through fromJson.
        writer.beginObject()
        writer.name("gender")
        genderAdapter.toJson(writer, value.gender)
        writer.name("body_areas")
        bodyAreasAdapter.toJson(writer, value.bodyAreas)
        writer.name("motivation")
        motivationAdapter.toJson(writer, value.motivation)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("age")
        ageAdapter.toJson(writer, value.age)
        writer.name("height_in_cm")
        doubleAdapter.toJson(writer, value.heightInCm)
        writer.name("preferred_height_unit")
        heightUnitAdapter.toJson(writer, value.preferredHeightUnit)
        writer.name("weight_in_kg")
        doubleAdapter.toJson(writer, value.weightInKg)
        writer.name("preferred_weight_unit")
        weightUnitAdapter.toJson(writer, value.preferredWeightUnit)
        writer.name("goal_weight_in_kg")
        doubleAdapter.toJson(writer, value.goalWeightInKg)
        writer.name("current_activity_level")
        ageAdapter.toJson(writer, value.currentActivityLevel)
        writer.name("workout_days")
        workoutDaysAdapter.toJson(writer, value.workoutDays)
        writer.name("motivation_level")
        ageAdapter.toJson(writer, value.motivationLevel)
        writer.name("commitment_level")
        ageAdapter.toJson(writer, value.commitmentLevel)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PelraTorUserInfo)"
}
