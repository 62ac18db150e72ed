/*
 * Reads and writes LegalRequest.TermsOfService as an object whose only required key is version;
 * unrecognized keys are skipped when reading.
 */
package com.dormevan.legal.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LegalRequest_TermsOfServiceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LegalRequest.TermsOfService>() {
    private val options: JsonReader.Options = JsonReader.Options.of("version")

    /**
     * The String delegate is taken from Moshi once at construction and reused for every read and
     * write.
     */
    private val versionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "version")

    override fun fromJson(reader: JsonReader): LegalRequest.TermsOfService {
        // A null here after the loop means version was never seen, as in {} or {"other":1}, which
        // fails with missingProperty.
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit {"version":null} fails at once with unexpectedNull.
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
        return LegalRequest.TermsOfService(
            version = version ?: throw Util.missingProperty("version", "version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LegalRequest.TermsOfService?) {
        // There is no nullable output: callers must wrap the adapter with nullSafe to write null.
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
     * 49 covers the prefix of 21, LegalRequest.TermsOfService at 27 and one parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("LegalRequest.TermsOfService").append(')')
    }
}
