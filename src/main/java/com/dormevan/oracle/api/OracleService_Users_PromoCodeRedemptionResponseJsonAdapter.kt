/*
 * Turns a promo-code redemption response to and from JSON with the keys "promotion_id", "me" and
 * "rawBody". Only promotionId goes through the constructor and is required. me and rawBody are
 * assigned on the built object afterwards, so when their keys are absent, the values the
 * constructor gave them stay in place. Writing always emits all three keys.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OracleService_Users_PromoCodeRedemptionResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<OracleService.Users.PromoCodeRedemptionResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("promotion_id", "me", "rawBody")

    private val promotionIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "promotionId")

    private val meAdapter: JsonAdapter<OracleService.User> = moshi.adapter(OracleService.User::class.java, emptySet(), "me")

    /**
     * Typed as nullable because a JSON null for "rawBody" is accepted and kept, unlike the other
     * two fields.
     */
    private val rawBodyAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "rawBody")

    override fun fromJson(reader: JsonReader): OracleService.Users.PromoCodeRedemptionResponse {
        var promotionId: String? = null
        var me: OracleService.User? = null
        var rawBody: String? = null
        // Records whether "rawBody" appeared at all, because a null rawBody alone cannot tell an
        // absent key from an explicit null.
        var rawBody_set: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    promotionId = promotionIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("promotionId",
                            "promotion_id", reader)
                }
                1 -> {
                    // "me" may be absent but may not be null: an explicit null throws here.
                    me = meAdapter.fromJson(reader) ?: throw Util.unexpectedNull("me", "me", reader)
                }
                2 -> {
                    // No null check: {"rawBody": null} stores null and sets the flag, so the
                    // result's rawBody becomes null.
                    rawBody = rawBodyAdapter.fromJson(reader)
                    rawBody_set = true
                }
            }
        }
        reader.endObject()
        val result =
                OracleService.Users.PromoCodeRedemptionResponse(
                    promotionId = promotionId ?: throw Util.missingProperty("promotionId", "promotion_id", reader))
        // Example: if the key is absent, the flag stays false and result.rawBody keeps its own
        // value; if the JSON has "rawBody": "x", it becomes "x".
        result.rawBody = if (rawBody_set) rawBody else result.rawBody
        // A null here can only mean the key was absent, because an explicit null has already
        // thrown, so the existing value is kept.
        result.me = me ?: result.me
        return result
    }

    override fun toJson(writer: JsonWriter, value: OracleService.Users.PromoCodeRedemptionResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("promotion_id")
        promotionIdAdapter.toJson(writer, value.promotionId)
        writer.name("me")
        meAdapter.toJson(writer, value.me)
        writer.name("rawBody")
        rawBodyAdapter.toJson(writer, value.rawBody)
        writer.endObject()
    }

    public override fun toString(): String =
            buildString(69) {
                append("GeneratedJsonAdapter(")
                append("OracleService.Users.PromoCodeRedemptionResponse")
                append(')')
            }
}
