/*
 * Converts GiftCodeRedemptionRequest to and from a JSON object whose only field is the string
 * "code". Unknown keys are skipped while reading. A null or missing "code" raises a Moshi data
 * exception, so a request never exists without a code. Writing always produces {"code": ...}.
 */
package com.dormevan.oracle.brimedex.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GiftCodeRedemptionRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GiftCodeRedemptionRequest>() {
  /**
   * Single option, so selectName yields 0 for "code" and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet<Annotation>(), "code")

  public override fun toString(): String = "GeneratedJsonAdapter(" +
      "GiftCodeRedemptionRequest)"

  public override fun fromJson(reader: JsonReader): GiftCodeRedemptionRequest {
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // If the key appears twice, the later value replaces the earlier one; a JSON null fails
        // immediately.
        0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
      }
    }
    reader.endObject()
    // Example: {} ends the loop with code still null, so this throws missingProperty.
    return GiftCodeRedemptionRequest(
        code = code ?: throw Util.missingProperty("code", "code", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GiftCodeRedemptionRequest?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }
}
