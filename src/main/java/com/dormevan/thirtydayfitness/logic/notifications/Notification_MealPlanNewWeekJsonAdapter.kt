/*
 * Reads and writes a Notification.MealPlanNewWeek as a JSON object holding three non-null strings:
 * identifier, rawTitle and message. Both directions share one string adapter fetched from the
 * Moshi instance at construction. fromJson relies on the options list to map each known key to an
 * index. Unknown keys are skipped together with their values, so extra fields are tolerated. A
 * null value fails immediately, while an absent key fails only once the object has been fully
 * read.
 */
package com.dormevan.thirtydayfitness.logic.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class Notification_MealPlanNewWeekJsonAdapter(moshi: Moshi) : JsonAdapter<Notification.MealPlanNewWeek>() {

    public override fun toString(): String =
            "GeneratedJsonAdapter(Notification.MealPlanNewWeek)"

    /**
     * selectName returns 0, 1 or 2 following this order, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identifier", "rawTitle",
            "message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "identifier")

    public override fun fromJson(reader: JsonReader): Notification.MealPlanNewWeek {
        var identifier: String? = null
        var rawTitle: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value replaces the earlier one.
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
        // Example: an input of {} leaves all three locals null, and the identifier check,
        // evaluated first, throws before the others are looked at.
        return Notification.MealPlanNewWeek(
                identifier = identifier ?: throw Util.missingProperty("identifier", "identifier",
                        reader),
                rawTitle = rawTitle ?: throw Util.missingProperty("rawTitle", "rawTitle", reader),
                message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: Notification.MealPlanNewWeek?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are emitted in the same fixed order on every call, and fromJson does not depend on
        // that order.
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
