/*
 * Converts a response carrying a single numeric estimate to and from a one-key JSON object through
 * a Moshi Double adapter. fromJson skips unknown keys and requires estimate; toJson rejects a null
 * response and writes only that key.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OracleService_Rpft_RpftResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<OracleService.Rpft.RpftResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("estimate")

  private val estimateAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "estimate")

  public override fun fromJson(reader: JsonReader): OracleService.Rpft.RpftResponse {
    var estimate: Double? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull, while a missing key fails later
        // with missingProperty.
        0 -> estimate = estimateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("estimate",
            "estimate", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"estimate":4.5,"other":1} yields an estimate of 4.5 with "other" skipped,
    // while {} throws missingProperty.
    return OracleService.Rpft.RpftResponse(
        estimate = estimate ?: throw Util.missingProperty("estimate", "estimate", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: OracleService.Rpft.RpftResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("estimate")
    estimateAdapter.toJson(writer, value.estimate)
    writer.endObject()
  }

  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("OracleService.Rpft.RpftResponse")
      append(')') }
}
