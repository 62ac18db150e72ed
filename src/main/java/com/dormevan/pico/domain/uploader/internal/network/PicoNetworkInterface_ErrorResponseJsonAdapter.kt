/*
 * Converts ErrorResponse to and from a JSON object with message and error_code keys, passing each
 * value to Moshi's String and Int adapters. Reading matches names by index against a prebuilt
 * options table, skips unknown keys, and throws on null or absent fields.
 */
package com.dormevan.pico.domain.uploader.internal.network

import com.dormevan.pico.domain.uploader.internal.network.PicoNetworkInterface.ErrorResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PicoNetworkInterface_ErrorResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ErrorResponse>() {
  /**
   * Key order here sets the indexes the when branches in fromJson test: 0 is message, 1 is
   * error_code.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "error_code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "errorCode")

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("PicoNetworkInterface.ErrorResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): ErrorResponse {
    var message: String? = null
    var errorCode: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name not in options, so
      // {"message":"x","extra":1,"error_code":5} skips extra and yields ErrorResponse("x", 5).
      when (reader.selectName(options)) {
        0 -> {
          message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
              "message", reader)
        }
        1 -> {
          errorCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorCode",
              "error_code", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A duplicated key keeps the last value read, and a key never seen throws missingProperty.
    return ErrorResponse(
        message = message ?: throw Util.missingProperty("message", "message", reader),
        errorCode = errorCode ?: throw Util.missingProperty("errorCode", "error_code",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ErrorResponse?) {
    // A null value is rejected here, so callers must wrap the adapter in nullSafe() to write it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("error_code")
    intAdapter.toJson(writer, value.errorCode)
    writer.endObject()
  }
}
