/*
 * Reads and writes a Notification.FitnessPlanMissingTwoWorkouts as a JSON object with string
 * members identifier, rawTitle and message. Each name read is matched against options and its
 * value is decoded by the shared string adapter. The notification is built after endObject.
 * Writing emits the three names in a fixed order through the same adapter.
 */
package com.dormevan.thirtydayfitness.logic.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Notification_FitnessPlanMissingTwoWorkoutsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Notification.FitnessPlanMissingTwoWorkouts>() {
    private val options: JsonReader.Options = JsonReader.Options.of("identifier", "rawTitle",
        "message")

    /**
     * One adapter serves all three fields because each is a non-null String; "identifier" is
     * passed only as the field name for the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "identifier")

    override fun fromJson(reader: JsonReader): Notification.FitnessPlanMissingTwoWorkouts {
        // Null marks a field not yet seen; the checks at the return step turn any field still null
        // into an error.
        var identifier: String? = null
        var rawTitle: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a name appears twice, its branch runs twice and the later value overwrites the
            // earlier one.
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
        // An object without rawTitle, such as {"identifier":"a","message":"c"}, is read to its end
        // and then fails here with Util.missingProperty for rawTitle.
        return Notification.FitnessPlanMissingTwoWorkouts(
            identifier = identifier ?:
                    throw Util.missingProperty("identifier", "identifier", reader),
            rawTitle = rawTitle ?: throw Util.missingProperty("rawTitle", "rawTitle", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter,
                        value: Notification.FitnessPlanMissingTwoWorkouts?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(Notification.FitnessPlanMissingTwoWorkouts)"
}
