/*
 * Converts PrivacyNoticeRequest to and from an object with a single version key, requiring a
 * non-null string on read and skipping every other key.
 */
package com.dormevan.legal.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PrivacyNoticeRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PrivacyNoticeRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("version")

    private val versionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "version")

    override fun fromJson(reader: JsonReader): PrivacyNoticeRequest {
        // Null until a version key is parsed; if the object never contains one, missingProperty is
        // thrown after endObject.
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for version is rejected with unexpectedNull rather than left for the
                // missing check.
                0 -> version = versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                        "version", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PrivacyNoticeRequest(
            version = version ?: throw Util.missingProperty("version", "version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PrivacyNoticeRequest?) {
        // A null request throws NullPointerException; use nullSafe for nullable output.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("version")
        versionAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    /**
     * 42 is the exact length: a 21-character prefix, 20 for PrivacyNoticeRequest and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("PrivacyNoticeRequest").append(')')
    }
}
