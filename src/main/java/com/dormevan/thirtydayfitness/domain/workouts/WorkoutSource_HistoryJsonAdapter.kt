/*
 * Reads and writes WorkoutSource.History as a JSON object holding a single completionDate key. The
 * date's text form is left entirely to whatever Date adapter the Moshi instance supplies. Other
 * keys are skipped, and decoding succeeds only when the date is present and non-null.
 */
package com.dormevan.thirtydayfitness.domain.workouts

import java.util.Date

class WorkoutSource_HistoryJsonAdapter(moshi: com.squareup.moshi.Moshi) :
    com.squareup.moshi.JsonAdapter<WorkoutSource.History>() {
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of("completionDate")

    /**
     * Moshi has no built-in adapter for java.util.Date. The Moshi passed in must have one
     * registered, or this lookup throws when the adapter is constructed.
     */
    private val dateAdapter: com.squareup.moshi.JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "completionDate")

    override fun fromJson(reader: com.squareup.moshi.JsonReader): WorkoutSource.History {
        var completionDate: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for the date fails here. A missing date fails later, after
                // endObject.
                0 -> completionDate = dateAdapter.fromJson(reader) ?: throw
                com.squareup.moshi.internal.Util.unexpectedNull("completionDate", "completionDate", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WorkoutSource.History(
            completionDate = completionDate ?: throw
            com.squareup.moshi.internal.Util.missingProperty("completionDate", "completionDate", reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: WorkoutSource.History?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Exactly one key is written, whatever fields History may carry beyond completionDate.
        writer.beginObject()
        writer.name("completionDate")
        dateAdapter.toJson(writer, value.completionDate)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WorkoutSource.History)"
}
