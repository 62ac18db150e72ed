/*
 * Converts a TermsOfServiceRequest to and from a JSON object holding one "version" string,
 * delegating the string value to Moshi's String adapter.
 */
package com.dormevan.legal.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

internal class TermsOfServiceRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TermsOfServiceRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "version")

    override fun fromJson(reader: JsonReader): TermsOfServiceRequest {
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "version" and -1 for any other name, whose name and value are
            // then skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws rather than being stored; if "version" repeats, the last
                    // value wins.
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                }
            }
        }
        reader.endObject()
        // An object with no "version" key throws only after the whole object is consumed.
        return TermsOfServiceRequest(
                version = version ?: throw Util.missingProperty("version", "version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TermsOfServiceRequest?) {
        // A null value throws here; nullable output needs nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 43) {
        append("GeneratedJsonAdapter(")
        append("TermsOfServiceRequest")
        append(')')
    }
}
