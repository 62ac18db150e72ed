/*
 * Reads and writes GiftCodeRedemptionRequest as a JSON object holding just the required string key
 * code, whose value goes through a String adapter from the Moshi instance. The object is built
 * directly once reading ends. Unknown keys are skipped, and an absent or null code is an error
 * rather than a default.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OracleService_Users_GiftCodeRedemptionRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<OracleService.Users.GiftCodeRedemptionRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("code")

    private val codeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    override fun fromJson(reader: JsonReader): OracleService.Users.GiftCodeRedemptionRequest {
        var code: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is code, the only option; -1 covers every other name.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Null is rejected while reading, so the later missingProperty check only
                    // fires when the key never appeared.
                    code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                }
            }
        }
        reader.endObject()
        return OracleService.Users.GiftCodeRedemptionRequest(
            code ?: throw Util.missingProperty("code", "code", reader)
       )
    }

    override fun toJson(writer: JsonWriter, value: OracleService.Users.GiftCodeRedemptionRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value.code)
        writer.endObject()
    }

    /**
     * 67 = 21 for the prefix + 45 for the type name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(67) {
        append("GeneratedJsonAdapter(").append("OracleService.Users.GiftCodeRedemptionRequest").append(')')
    }
}
