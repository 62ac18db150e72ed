/*
 * Uses Moshi to convert CorporateGiftCodeRedemptionRequest to and from a JSON object with one
 * string field, "code". Reading matches each name against a one-entry options table and skips
 * unknown names. It throws if "code" is null or absent. Writing emits exactly that one field.
 */
package com.dormevan.oracle.brimedex.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CorporateGiftCodeRedemptionRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CorporateGiftCodeRedemptionRequest>() {
  /**
   * Index 0 is "code"; selectName returns -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet<Annotation>(), "code")

  public override fun toString(): String = "GeneratedJsonAdapter(" +
      "CorporateGiftCodeRedemptionRequest)"

  public override fun fromJson(reader: JsonReader): CorporateGiftCodeRedemptionRequest {
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A repeated "code" key overwrites the earlier value, so the last one wins. An explicit
        // JSON null throws here instead of reaching the constructor.
        0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
      }
    }
    reader.endObject()
    // Example: {"other":1} leaves code null, so missingProperty throws rather than building a
    // request.
    return CorporateGiftCodeRedemptionRequest(
        code = code ?: throw Util.missingProperty("code", "code", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CorporateGiftCodeRedemptionRequest?):
      Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }
}
