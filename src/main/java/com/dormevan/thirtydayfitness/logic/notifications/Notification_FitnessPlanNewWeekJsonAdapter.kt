/*
 * Converts a Notification.FitnessPlanNewWeek to and from a JSON object carrying identifier,
 * rawTitle and message as strings. fromJson accepts the members in any order and ignores extra
 * ones. toJson always writes exactly these three, identifier first, through the same string
 * adapter.
 */
package com.dormevan.thirtydayfitness.logic.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Notification_FitnessPlanNewWeekJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Notification.FitnessPlanNewWeek>() {
    private val options: JsonReader.Options = JsonReader.Options.of("identifier", "rawTitle",
        "message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "identifier")

    override fun fromJson(reader: JsonReader): Notification.FitnessPlanNewWeek {
        var identifier: String? = null
        var rawTitle: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Null and absence are told apart: an explicit null throws at once via
                // Util.unexpectedNull, while an absent member throws Util.missingProperty after
                // the loop.
                0 -> identifier = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("identifier", "identifier", reader)
                1 -> rawTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawTitle",
                    "rawTitle", reader)
                2 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                    "message", reader)
                -1 -> {
                    // Both calls are needed: skipName drops the unmatched name and skipValue drops
                    // its value, including any nested object or array, so the loop resumes at the
                    // next member.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Notification.FitnessPlanNewWeek(
            identifier = identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
            rawTitle = rawTitle ?: throw Util.missingProperty("rawTitle", "rawTitle", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Notification.FitnessPlanNewWeek?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Fields go out as identifier, rawTitle, message; for identifier a, rawTitle b and message
        // c, this gives {"identifier":"a","rawTitle":"b","message":"c"}.
        writer.beginObject()
        writer.name("identifier")
        stringAdapter.toJson(writer, value.identifier)
        writer.name("rawTitle")
        stringAdapter.toJson(writer, value.rawTitle)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Notification.FitnessPlanNewWeek)"
}
