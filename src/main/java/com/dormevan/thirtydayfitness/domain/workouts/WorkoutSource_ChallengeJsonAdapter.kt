/*
 * Converts WorkoutSource.Challenge to and from a JSON object with the keys id, level and day,
 * using Moshi's String and Int adapters for the values. fromJson reads keys in any order and holds
 * each value in a nullable local. It builds the object only after the closing brace is read.
 * toJson always writes all three keys in a fixed order.
 */
package com.dormevan.thirtydayfitness.domain.workouts

class WorkoutSource_ChallengeJsonAdapter(moshi: com.squareup.moshi.Moshi) :
    com.squareup.moshi.JsonAdapter<WorkoutSource.Challenge>() {
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of("id", "level", "day")

    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * One Int adapter serves both level and day. The third argument is only the field name Moshi
     * reports if this lookup fails.
     */
    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "level")

    override fun fromJson(reader: com.squareup.moshi.JsonReader): WorkoutSource.Challenge {
        var id: String? = null
        var level: Int? = null
        var day: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options (0 id, 1 level, 2 day), or -1 for any
            // other key. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here instead of being treated as an absent
                // key.
                0 -> id = stringAdapter.fromJson(reader) ?: throw
                com.squareup.moshi.internal.Util.unexpectedNull("id", "id", reader)
                1 -> level = intAdapter.fromJson(reader) ?: throw
                com.squareup.moshi.internal.Util.unexpectedNull("level", "level", reader)
                2 -> day = intAdapter.fromJson(reader) ?: throw
                com.squareup.moshi.internal.Util.unexpectedNull("day", "day", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared is still null here, and a missing-property error naming that
        // key is thrown.
        return WorkoutSource.Challenge(
            id = id ?: throw com.squareup.moshi.internal.Util.missingProperty("id", "id", reader),
            level = level ?: throw com.squareup.moshi.internal.Util.missingProperty("level",
                "level", reader),
            day = day ?: throw com.squareup.moshi.internal.Util.missingProperty("day", "day",
                reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: WorkoutSource.Challenge?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are always written, so output from toJson can be read back by fromJson.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("level")
        intAdapter.toJson(writer, value.level)
        writer.name("day")
        intAdapter.toJson(writer, value.day)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WorkoutSource.Challenge)"
}
