/*
 * Serializes and parses a Notification.FitnessPlanNewWeekWithoutProgress as a JSON object with
 * string members identifier, rawTitle and message. The reader loop fills three nullable locals
 * from whichever members it finds. The constructor call then turns any local still null into an
 * error. The writer emits all three in a fixed order.
 */
package com.dormevan.thirtydayfitness.logic.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Notification_FitnessPlanNewWeekWithoutProgressJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Notification.FitnessPlanNewWeekWithoutProgress>() {
    /**
     * Options.of prepares the names once so that selectName can match each incoming name against
     * them by index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identifier", "rawTitle",
        "message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "identifier")

    override fun fromJson(reader: JsonReader): Notification.FitnessPlanNewWeekWithoutProgress {
        var identifier: String? = null
        var rawTitle: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> identifier = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("identifier", "identifier", reader)
                1 -> rawTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawTitle",
                    "rawTitle", reader)
                2 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                    "message", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject comes before the presence checks, so the reader is already past the closing
        // brace even when a required member turns out to be missing.
        reader.endObject()
        return Notification.FitnessPlanNewWeekWithoutProgress(
            identifier = identifier ?:
                    throw Util.missingProperty("identifier", "identifier", reader),
            rawTitle = rawTitle ?: throw Util.missingProperty("rawTitle", "rawTitle", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter,
                        value: Notification.FitnessPlanNewWeekWithoutProgress?) {
        // Without nullSafe(), writing a null notification is an error rather than a JSON null.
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

    /**
     * Gives a label naming the target type, which shows up when the adapter is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Notification.FitnessPlanNewWeekWithoutProgress)"
}
