/*
 * Reads and writes CorporateProgramCodeRedemptionRequest as a JSON object with a single required
 * key, code, whose value passes through a String adapter from the Moshi instance. fromJson has no
 * mask or reflective path: it builds the value directly and fails if code is absent or null.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OracleService_Users_CorporateProgramCodeRedemptionRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<OracleService.Users.CorporateProgramCodeRedemptionRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("code")

    private val codeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    override fun fromJson(reader: JsonReader): OracleService.Users.CorporateProgramCodeRedemptionRequest {
        var code: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null fails at once with unexpectedNull; a repeated key keeps the last
                    // value.
                    code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                }
            }
        }
        reader.endObject()
        // missingProperty is raised only after endObject, so unknown keys anywhere in the object
        // are skipped first.
        return OracleService.Users.CorporateProgramCodeRedemptionRequest(
            code ?: throw Util.missingProperty("code", "code", reader)
       )
    }

    override fun toJson(writer: JsonWriter, value: OracleService.Users.CorporateProgramCodeRedemptionRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value.code)
        writer.endObject()
    }

    /**
     * 79 is the exact length: 21 for the prefix, 57 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(79) {
        append("GeneratedJsonAdapter(").append("OracleService.Users.CorporateProgramCodeRedemptionRequest").append(')')
    }
}
