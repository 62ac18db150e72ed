/*
 * Converts a promo-code redemption request to and from a JSON object holding one required string,
 * "code". While reading, unknown keys are skipped and a null or missing "code" raises a data
 * error; writing puts out the single "code" key.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OracleService_Users_PromoCodeRedemptionRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<OracleService.Users.PromoCodeRedemptionRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code")

    private val codeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    override fun fromJson(reader: JsonReader): OracleService.Users.PromoCodeRedemptionRequest {
        var code: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key returns -1 without being consumed, so its name and value are skipped
            // together.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If "code" appears twice, the later value replaces the earlier one.
                    code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                }
            }
        }
        reader.endObject()
        return OracleService.Users.PromoCodeRedemptionRequest(
                code = code ?: throw Util.missingProperty("code", "code", reader))
    }

    override fun toJson(writer: JsonWriter, value: OracleService.Users.PromoCodeRedemptionRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value.code)
        writer.endObject()
    }

    public override fun toString(): String =
            buildString(68) {
                append("GeneratedJsonAdapter(")
                append("OracleService.Users.PromoCodeRedemptionRequest")
                append(')')
            }
}
