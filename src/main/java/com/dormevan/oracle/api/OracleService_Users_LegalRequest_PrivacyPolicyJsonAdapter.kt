/*
 * Reads and writes a privacy-policy entry as a JSON object with one required string under
 * "version". fromJson skips unknown keys, keeps the last "version" it sees, and fails on a JSON
 * null or a missing key; toJson writes only that one key.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OracleService_Users_LegalRequest_PrivacyPolicyJsonAdapter(moshi: Moshi) :
        JsonAdapter<OracleService.Users.LegalRequest.PrivacyPolicy>() {
    private val options: JsonReader.Options = JsonReader.Options.of("version")

    private val versionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "version")

    override fun fromJson(reader: JsonReader): OracleService.Users.LegalRequest.PrivacyPolicy {
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the key is not "version", and selectName has not consumed it, so skipName
            // must run before skipValue.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    version = versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                }
            }
        }
        reader.endObject()
        // Reaching this point with no "version" key throws, so an empty object {} is rejected.
        return OracleService.Users.LegalRequest.PrivacyPolicy(
                version = version ?: throw Util.missingProperty("version", "version", reader))
    }

    override fun toJson(writer: JsonWriter, value: OracleService.Users.LegalRequest.PrivacyPolicy?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        versionAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    public override fun toString(): String =
            buildString(68) {
                append("GeneratedJsonAdapter(")
                append("OracleService.Users.LegalRequest.PrivacyPolicy")
                append(')')
            }
}
