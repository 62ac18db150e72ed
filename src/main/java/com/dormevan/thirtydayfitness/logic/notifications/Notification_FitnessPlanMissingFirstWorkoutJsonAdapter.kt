/*
 * Maps a Notification.FitnessPlanMissingFirstWorkout to and from a JSON object of three strings:
 * identifier, rawTitle and message. fromJson collects the members in any order into local
 * variables. It builds the notification only after the object closes and only if all three are
 * present. toJson writes the same names in a fixed order, so its output reads back through
 * fromJson.
 */
package com.dormevan.thirtydayfitness.logic.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Notification_FitnessPlanMissingFirstWorkoutJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Notification.FitnessPlanMissingFirstWorkout>() {
    /**
     * Indices follow this order (0 identifier, 1 rawTitle, 2 message), and the when branches in
     * fromJson rely on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identifier", "rawTitle",
        "message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "identifier")

    override fun fromJson(reader: JsonReader): Notification.FitnessPlanMissingFirstWorkout {
        var identifier: String? = null
        var rawTitle: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A member given as JSON null fails here through Util.unexpectedNull, not later as
                // a missing property.
                0 -> identifier = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("identifier", "identifier", reader)
                1 -> rawTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawTitle",
                    "rawTitle", reader)
                2 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                    "message", reader)
                -1 -> {
                    // For {"identifier":"a","extra":[1,2],"rawTitle":"b","message":"c"}, the name
                    // extra and its whole array are skipped, and the read succeeds.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Notification.FitnessPlanMissingFirstWorkout(
            identifier = identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
            rawTitle = rawTitle ?: throw Util.missingProperty("rawTitle", "rawTitle", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter,
                        value: Notification.FitnessPlanMissingFirstWorkout?) {
        // Null has no encoding here; callers writing nullable values wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identifier")
        stringAdapter.toJson(writer, value.identifier)
        writer.name("rawTitle")
        stringAdapter.toJson(writer, value.rawTitle)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Notification.FitnessPlanMissingFirstWorkout)"
}
