/*
 * Converts a Notification.MealPlanInactivity to and from a JSON object with three required string
 * fields: identifier, rawTitle and message. The options table and one string adapter are built
 * once per instance and used by both fromJson and toJson. fromJson gathers each field into a
 * nullable local while scanning keys and builds the object only after endObject. As a result, an
 * explicit JSON null fails at once, while an absent key fails only at the end.
 */
package com.dormevan.thirtydayfitness.logic.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class Notification_MealPlanInactivityJsonAdapter(moshi: Moshi) :
        JsonAdapter<Notification.MealPlanInactivity>() {

    public override fun toString(): String =
            "GeneratedJsonAdapter(Notification.MealPlanInactivity)"

    /**
     * selectName returns indexes 0, 1 and 2 in this order, so adding or reordering names must be
     * matched in the when inside fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identifier", "rawTitle",
            "message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "identifier")

    public override fun fromJson(reader: JsonReader):
            Notification.MealPlanInactivity {
        var identifier: String? = null
        var rawTitle: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key repeats, the later value overwrites the earlier one, so the last one
                // wins.
                0 -> identifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifier",
                "identifier", reader)
                1 -> rawTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawTitle",
                "rawTitle", reader)
                2 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                "message", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"identifier":"a","message":"b"} reaches here with rawTitle still null and
        // throws a missing-property error naming rawTitle.
        return Notification.MealPlanInactivity(
                identifier = identifier ?: throw Util.missingProperty("identifier", "identifier",
                        reader),
                rawTitle = rawTitle ?: throw Util.missingProperty("rawTitle", "rawTitle", reader),
                message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: Notification.MealPlanInactivity?) {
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
}
