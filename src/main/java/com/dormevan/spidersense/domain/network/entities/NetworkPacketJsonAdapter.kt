/*
 * Converts NetworkPacket to and from JSON, following the same pattern as the event adapter.
 * Delegates are resolved once in the constructor, and keys are matched by index while reading.
 * Required fields are checked after the object closes, and keys are written in a fixed order. The
 * event list uses a List adapter from Moshi, which applies the event adapter to each element, so
 * one bad event fails the whole packet.
 */
package com.dormevan.spidersense.domain.network.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class NetworkPacketJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NetworkPacket>() {
    /**
     * Indices 0 to 2 follow this order and must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "sent_at",
        "payloads")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "userId")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(), "sentAt")

    private val payloadsAdapter: JsonAdapter<List<DebugEventForBackend>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DebugEventForBackend::class.java),
        emptySet(), "events")

    override fun fromJson(reader: JsonReader): NetworkPacket {
        var userId: String? = null
        var sentAt: Double? = null
        var payloads: List<DebugEventForBackend>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                    "user_id", reader)
                1 -> sentAt = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sentAt",
                    "sent_at", reader)
                // The JSON key is payloads but the property is events. Both names appear in the
                // error, so either can be traced.
                2 -> payloads = payloadsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events",
                    "payloads", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A packet with an empty payloads array is accepted; only a missing or null key fails.
        return NetworkPacket(
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            sentAt = sentAt ?: throw Util.missingProperty("sentAt", "sent_at", reader),
            events = payloads ?: throw Util.missingProperty("events", "payloads", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: NetworkPacket?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value.userId)
        writer.name("sent_at")
        doubleAdapter.toJson(writer, value.sentAt)
        writer.name("payloads")
        payloadsAdapter.toJson(writer, value.events)
        writer.endObject()
    }

    /**
     * The capacity of 35 is 21 prefix characters, plus 13 for the class name, plus 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("NetworkPacket").append(')')
    }
}
