/*
 * Converts PostNotificationsTokenRequest to and from a JSON object holding a single required
 * string, token, and skips any other keys. Because token has no default, there is no mask or
 * reflective constructor: the value is read into a local and the constructor is called directly.
 */
package com.dormevan.oracle.api

import com.dormevan.oracle.api.OracleService.Notifications.PostNotificationsTokenRequest
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OracleService_Notifications_PostNotificationsTokenRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<PostNotificationsTokenRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet<Annotation>(), "token")

    override fun fromJson(reader: JsonReader): PostNotificationsTokenRequest {
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for token throws at once; a repeated key keeps the last value.
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                }
            }
        }
        reader.endObject()
        // If the object ended without a token key, the exception from missingProperty is thrown
        // instead of building the request.
        return PostNotificationsTokenRequest(
            token = token ?: throw Util.missingProperty("token", "token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PostNotificationsTokenRequest?) {
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }

        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OracleService.Notifications.PostNotificationsTokenRequest)"
    }
}
