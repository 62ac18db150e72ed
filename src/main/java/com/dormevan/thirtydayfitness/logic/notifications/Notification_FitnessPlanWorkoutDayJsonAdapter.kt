/*
 * Turns a Notification.FitnessPlanWorkoutDay into a JSON object of three strings and back. Reading
 * goes member by member: selectName picks which local to fill, the string adapter decodes the
 * value, and unknown members are skipped. After the object ends, identifier, rawTitle and message
 * must each have been set. Writing emits those three names in one fixed order.
 */
package com.dormevan.thirtydayfitness.logic.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Notification_FitnessPlanWorkoutDayJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Notification.FitnessPlanWorkoutDay>() {
    private val options: JsonReader.Options = JsonReader.Options.of("identifier", "rawTitle",
        "message")

    /**
     * Shared by all three fields, each a non-null String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "identifier")

    override fun fromJson(reader: JsonReader): Notification.FitnessPlanWorkoutDay {
        // Null here means the member has not been read yet; it is never a decoded value, since a
        // JSON null throws inside the loop.
        var identifier: String? = null
        var rawTitle: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Members arrive in any order; a name seen twice runs its branch again and the last
            // value wins.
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
        reader.endObject()
        return Notification.FitnessPlanWorkoutDay(
            identifier = identifier ?:
                    throw Util.missingProperty("identifier", "identifier", reader),
            rawTitle = rawTitle ?: throw Util.missingProperty("rawTitle", "rawTitle", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Notification.FitnessPlanWorkoutDay?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output key order is identifier, rawTitle, message, whatever order the input had.
        writer.beginObject()
        writer.name("identifier")
        stringAdapter.toJson(writer, value.identifier)
        writer.name("rawTitle")
        stringAdapter.toJson(writer, value.rawTitle)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Notification.FitnessPlanWorkoutDay)"
}
