/*
 * Reads and writes a Notification.MealPlanAdvertising as a JSON object with string members
 * identifier, rawTitle and message. fromJson gathers these from the members in any order and drops
 * all others. It builds the notification only when all three were found. toJson writes them back
 * in a fixed order through the same string adapter.
 */
package com.dormevan.thirtydayfitness.logic.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Notification_MealPlanAdvertisingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Notification.MealPlanAdvertising>() {
    private val options: JsonReader.Options = JsonReader.Options.of("identifier", "rawTitle",
        "message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "identifier")

    override fun fromJson(reader: JsonReader): Notification.MealPlanAdvertising {
        var identifier: String? = null
        var rawTitle: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of the three fields throws at once through
                // Util.unexpectedNull.
                0 -> identifier = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("identifier", "identifier", reader)
                1 -> rawTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawTitle",
                    "rawTitle", reader)
                2 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                    "message", reader)
                -1 -> {
                    // Unmatched members such as "extra":{"a":1} are dropped along with their
                    // nested value, leaving the loop at the next member.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"identifier":"a","rawTitle":"b"}, the loop ends with message still null, so this
        // step throws Util.missingProperty naming message.
        return Notification.MealPlanAdvertising(
            identifier = identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
            rawTitle = rawTitle ?: throw Util.missingProperty("rawTitle", "rawTitle", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Notification.MealPlanAdvertising?) {
        // Nulls are refused here; nullSafe() wraps the adapter to write JSON null instead.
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

    override fun toString(): String = "GeneratedJsonAdapter(Notification.MealPlanAdvertising)"
}
