/*
 * Maps LegalRequest.PrivacyPolicy to an object with a single required string under version,
 * ignoring any other keys on read and writing only that key.
 */
package com.dormevan.legal.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LegalRequest_PrivacyPolicyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LegalRequest.PrivacyPolicy>() {
    private val options: JsonReader.Options = JsonReader.Options.of("version")

    private val versionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "version")

    override fun fromJson(reader: JsonReader): LegalRequest.PrivacyPolicy {
        // Stays null unless a version key is read, which lets the check after the loop detect an
        // absent key.
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null version throws here, so a null seen later can only mean the key was
                // absent.
                0 -> version = versionAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("version", "version", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LegalRequest.PrivacyPolicy(
            version = version ?: throw Util.missingProperty("version", "version", reader)
        )
    }

    /**
     * Null input throws instead of producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: LegalRequest.PrivacyPolicy?) {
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
     * 48 is 21 prefix characters, plus 26 for LegalRequest.PrivacyPolicy, plus 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("LegalRequest.PrivacyPolicy").append(')')
    }
}
