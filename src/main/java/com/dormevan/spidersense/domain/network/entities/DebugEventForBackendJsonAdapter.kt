/*
 * Converts DebugEventForBackend to and from JSON without reflection. The constructor resolves one
 * delegate adapter per field type from the given Moshi, and every fromJson and toJson call reuses
 * them. Reading accepts the object's keys in any order and stores each value in a nullable local.
 * The event is built only after the object closes, so required fields are checked once at the end.
 * Writing emits all eight keys in a fixed order.
 */
package com.dormevan.spidersense.domain.network.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class DebugEventForBackendJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DebugEventForBackend>() {
    /**
     * selectName returns a key's position in this list, and the when branches in fromJson depend
     * on that order. Inserting a key here shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "severity", "categories",
        "description", "error_code", "info", "created_at", "is_meta_event")

    /**
     * Shared by id and severity. A JSON null comes back as null, which fromJson reports through
     * unexpectedNull with the field name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val categoriesAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "categories")

    /**
     * Reads the same String type as stringAdapter, but its null results are kept. This lets
     * description and error_code be null or absent in the input.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    private val infoAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        emptySet(), "info")

    private val createdAtAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(), "createdAt")

    private val isMetaEventAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isMetaEvent")

    /**
     * There are two failure kinds. A key present with JSON null throws at once via unexpectedNull.
     * A required key that never appears throws via missingProperty after the object ends. A
     * repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): DebugEventForBackend {
        var id: String? = null
        var severity: String? = null
        var categories: List<String>? = null
        var description: String? = null
        var errorCode: String? = null
        var info: Map<String, Any>? = null
        var createdAt: Double? = null
        var isMetaEvent: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> severity = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("severity",
                    "severity", reader)
                2 -> categories = categoriesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categories",
                    "categories", reader)
                // There is no null check here: an explicit null and an absent key both leave
                // description null.
                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    errorCode = nullableStringAdapter.fromJson(reader)
                }
                5 -> info = infoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("info",
                    "info", reader)
                6 -> createdAt = createdAtAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                    "created_at", reader)
                7 -> isMetaEvent = isMetaEventAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMetaEvent",
                    "is_meta_event", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are consumed together with their values, so extra fields in the
                    // input are ignored rather than rejected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked here rather than in the loop, because a key may simply be
        // absent. For example, JSON without created_at reaches this point with createdAt still
        // null and throws missingProperty naming created_at.
        return DebugEventForBackend(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            severity = severity ?: throw Util.missingProperty("severity", "severity", reader),
            categories = categories ?: throw Util.missingProperty("categories", "categories", reader),
            description = description,
            errorCode = errorCode,
            info = info ?: throw Util.missingProperty("info", "info", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
            isMetaEvent = isMetaEvent ?: throw Util.missingProperty("isMetaEvent", "is_meta_event",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DebugEventForBackend?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("severity")
        stringAdapter.toJson(writer, value.severity)
        writer.name("categories")
        categoriesAdapter.toJson(writer, value.categories)
        // A null description is passed on to the writer. Whether the key then appears in the
        // output depends on the writer's serializeNulls setting.
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("error_code")
        nullableStringAdapter.toJson(writer, value.errorCode)
        writer.name("info")
        infoAdapter.toJson(writer, value.info)
        writer.name("created_at")
        createdAtAdapter.toJson(writer, value.createdAt)
        writer.name("is_meta_event")
        isMetaEventAdapter.toJson(writer, value.isMetaEvent)
        writer.endObject()
    }

    /**
     * The capacity of 42 is the exact length of the result: 21 characters of prefix, 20 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("DebugEventForBackend").append(')')
    }
}
