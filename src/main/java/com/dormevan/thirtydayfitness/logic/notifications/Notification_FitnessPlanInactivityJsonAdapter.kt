/*
 * Converts Notification.FitnessPlanInactivity to and from a JSON object with the string keys
 * identifier, rawTitle and message. Reading collects the values into nullable locals in whatever
 * order they arrive and ignores unlisted keys. It fails on an explicit null or on any of the three
 * keys being absent, and it constructs the object only once the closing brace is consumed. Writing
 * emits the three keys in a fixed order through the single String adapter.
 */
package com.dormevan.thirtydayfitness.logic.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class Notification_FitnessPlanInactivityJsonAdapter(moshi: Moshi) :
    JsonAdapter<Notification.FitnessPlanInactivity>() {
    /**
     * Branch numbers in fromJson are indexes into this table, so its order must not change on its
     * own.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identifier", "rawTitle", "message")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "identifier")

    override fun fromJson(reader: JsonReader): Notification.FitnessPlanInactivity {
        var identifier: String? = null
        var rawTitle: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1, and its value is discarded whole; a repeated known key
            // keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> identifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifier",
                    "identifier", reader)
                1 -> rawTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawTitle", "rawTitle",
                    reader)
                2 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
            }
        }
        // Absence is detected only here. For example, an object lacking message throws after the
        // loop, even if the other two keys were read.
        reader.endObject()
        return Notification.FitnessPlanInactivity(
            identifier = identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
            rawTitle = rawTitle ?: throw Util.missingProperty("rawTitle", "rawTitle", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Notification.FitnessPlanInactivity?) {
        // Null input throws a NullPointerException; wrap the adapter with nullSafe to allow null.
        val value = Objects.requireNonNull(value_, "value was null! Wrap in .nullSafe() to write nullable values.")!!
        writer.beginObject()
        writer.name("identifier")
        stringAdapter.toJson(writer, value.identifier)
        writer.name("rawTitle")
        stringAdapter.toJson(writer, value.rawTitle)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Notification.FitnessPlanInactivity)"
    }
}
