/*
 * Converts WorkoutSource.Plan to and from a JSON object with the keys weekNumber,
 * scheduledWorkoutId and isReplacement. weekNumber and scheduledWorkoutId must be present and
 * non-null, while isReplacement may be omitted. fromJson records in mask0 whether isReplacement
 * was read, then builds the object through the default-argument constructor. That constructor is
 * found by reflection on first use and cached in constructorRef. toJson always writes all three
 * keys in that order.
 */
package com.dormevan.thirtydayfitness.domain.workouts

class WorkoutSource_PlanJsonAdapter(moshi: com.squareup.moshi.Moshi) :
    com.squareup.moshi.JsonAdapter<WorkoutSource.Plan>() {
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of("weekNumber", "scheduledWorkoutId", "isReplacement")

    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "weekNumber")

    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "scheduledWorkoutId")

    private val booleanAdapter: com.squareup.moshi.JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isReplacement")

    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<WorkoutSource.Plan>? = null

    override fun fromJson(reader: com.squareup.moshi.JsonReader): WorkoutSource.Plan {
        var weekNumber: Int? = null
        var scheduledWorkoutId: String? = null
        // When the key is absent, this false is passed but bit 2 stays set, so the constructor
        // substitutes the declared default.
        var isReplacement: Boolean? = false
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes 0, 1 and 2 follow the order of the names in options. -1 means a key outside
            // that list, which is skipped together with its value.
            when (reader.selectName(options)) {
                0 -> weekNumber = intAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("weekNumber", "weekNumber",
                        reader)
                1 -> scheduledWorkoutId = stringAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("scheduledWorkoutId",
                        "scheduledWorkoutId", reader)
                2 -> {
                    isReplacement = booleanAdapter.fromJson(reader) ?: throw
                        com.squareup.moshi.internal.Util.unexpectedNull("isReplacement",
                            "isReplacement", reader)
                    // Bit 2 belongs to isReplacement, the third constructor parameter. For
                    // example, -1 and 0xfffffffb gives -5 (binary ...1011), so only that parameter
                    // is marked as supplied. Bits 0 and 1 are never cleared.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This parameter list must match the class's constructor exactly: the three property
        // types, then the Int mask, then the marker. A mismatch throws NoSuchMethodException on
        // the first decode.
        val localConstructor: java.lang.reflect.Constructor<WorkoutSource.Plan> =
            this.constructorRef ?:
                WorkoutSource.Plan::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Missing required keys are detected only here, after the whole object has been consumed.
        // The final null fills the marker parameter.
        return localConstructor.newInstance(
            weekNumber ?: throw
                com.squareup.moshi.internal.Util.missingProperty("weekNumber", "weekNumber",
                    reader),
            scheduledWorkoutId ?: throw
                com.squareup.moshi.internal.Util.missingProperty("scheduledWorkoutId",
                    "scheduledWorkoutId", reader),
            isReplacement,
            mask0,
            null
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: WorkoutSource.Plan?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("weekNumber")
        intAdapter.toJson(writer, value.weekNumber)
        writer.name("scheduledWorkoutId")
        stringAdapter.toJson(writer, value.scheduledWorkoutId)
        writer.name("isReplacement")
        booleanAdapter.toJson(writer, value.isReplacement)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WorkoutSource.Plan)"
}
