/*
 * Reads and writes PicoNetworkEvent as a JSON object whose seven keys are matched through one
 * Options table. The adapters for each value type are looked up from Moshi once, at construction,
 * and reused on every call. fromJson walks the object's keys in any order and sends each known
 * key, by its index in that table, into a local nullable variable; unknown keys are skipped. Only
 * after the closing brace does it check that the six keys other than data were present. toJson
 * writes the same seven keys in the table's order.
 */
package com.dormevan.pico.domain.entities.network

/**
 * Adapter that converts [PicoNetworkEvent]s to and from JSON.
 */
public class PicoNetworkEventJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<com.dormevan.pico.domain.entities.network.PicoNetworkEvent>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this order; inserting a name shifts every later branch.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("id", "timestamp", "request_timestamp", "app", "user", "type", "data")

    /**
     * Shared by id, app and type; the last argument only labels errors raised while Moshi builds
     * the adapter.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by timestamp and request_timestamp.
     */
    private val doubleAdapter: com.squareup.moshi.JsonAdapter<kotlin.Double> = moshi.adapter(Double::class.java, emptySet(), "timestamp")

    private val userAdapter: com.squareup.moshi.JsonAdapter<com.dormevan.pico.domain.entities.network.PicoNetworkUser> = moshi.adapter(com.dormevan.pico.domain.entities.network.PicoNetworkUser::class.java, emptySet(), "user")

    /**
     * Typed as Any, so JSON numbers inside data come back as Double and objects as maps: {"n": 3}
     * reads as a map holding 3.0.
     */
    private val dataAdapter: com.squareup.moshi.JsonAdapter<kotlin.Any> = moshi.adapter(Any::class.java, emptySet(), "data")

    public override fun fromJson(reader: com.squareup.moshi.JsonReader): com.dormevan.pico.domain.entities.network.PicoNetworkEvent {
        reader.beginObject()
        var id: kotlin.String? = null
        var timestamp: Double? = null
        var requestTimestamp: Double? = null
        var app: kotlin.String? = null
        var user: com.dormevan.pico.domain.entities.network.PicoNetworkUser? = null
        var type: kotlin.String? = null
        var data: kotlin.Any? = null

        // Keys may arrive in any order; a key seen twice keeps its last value because each branch
        // simply reassigns.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1 because no name in options matched. Skipping the name
                    // and then its value, however deeply nested, leaves the reader on the next
                    // key; an extra "extra":[1,2] entry is dropped this way.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required key fails here at once, naming both the
                // Kotlin name and the JSON name, rather than being treated as missing.
                0 -> id = (stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("id", "id", reader))
                1 -> timestamp = (doubleAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("timestamp", "timestamp", reader))
                2 -> requestTimestamp = (doubleAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("requestTimestamp", "request_timestamp", reader))
                3 -> app = (stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("app", "app", reader))
                4 -> user = (userAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("user", "user", reader))
                5 -> type = (stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("type", "type", reader))
                6 -> {
                    // Unlike the other keys, data accepts null, and an absent data key also leaves
                    // it null.
                    data = dataAdapter.fromJson(reader)
                }
            }
        }
        // The closing brace is consumed before validation, so every key has been seen whatever its
        // position.
        reader.endObject()
        // Checks run in constructor-argument order and only the first gap is reported: an object
        // lacking both id and type fails naming id.
        if (id == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("id", "id", reader)
        }
        if (timestamp == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("timestamp", "timestamp", reader)
        }
        if (requestTimestamp == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("requestTimestamp", "request_timestamp", reader)
        }
        if (app == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("app", "app", reader)
        }
        if (user == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("user", "user", reader)
        }
        if (type == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("type", "type", reader)
        }
        return com.dormevan.pico.domain.entities.network.PicoNetworkEvent(
            id,
            timestamp,
            requestTimestamp,
            app,
            user,
            type,
            data
        )
    }

    public override fun toJson(writer: com.squareup.moshi.JsonWriter, value: com.dormevan.pico.domain.entities.network.PicoNetworkEvent?) {
        // A null event throws NullPointerException with this message; callers that need to write
        // null must wrap the adapter with nullSafe().
        val nonNullValue = java.util.Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")!!
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, nonNullValue.id)
        writer.name("timestamp")
        doubleAdapter.toJson(writer, nonNullValue.timestamp)
        writer.name("request_timestamp")
        doubleAdapter.toJson(writer, nonNullValue.requestTimestamp)
        writer.name("app")
        stringAdapter.toJson(writer, nonNullValue.app)
        writer.name("user")
        userAdapter.toJson(writer, nonNullValue.user)
        writer.name("type")
        stringAdapter.toJson(writer, nonNullValue.type)
        // If data is null, Moshi's writer drops this name along with the null value unless
        // serializeNulls is enabled, so the key can be absent from the output.
        writer.name("data")
        dataAdapter.toJson(writer, nonNullValue.data)
        writer.endObject()
    }

    public override fun toString(): String {
        return "GeneratedJsonAdapter(PicoNetworkEvent)"
    }
}
