/*
 * Reads and writes a segment as a JSON object holding a string name and a numeric weight, using
 * two Moshi delegate adapters built from the supplied instance. fromJson collects both keys in any
 * order, skips unknown keys, and builds the segment only after the object closes; toJson emits
 * name then weight.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OracleService_BrimeDex_Experiment_SegmentJsonAdapter(moshi: Moshi) :
    JsonAdapter<OracleService.BrimeDex.Experiment.Segment>() {
  /**
   * Index 0 maps to name and 1 to weight in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "weight")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val weightAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "weight")

  public override fun fromJson(reader: JsonReader): OracleService.BrimeDex.Experiment.Segment {
    var name: String? = null
    var weight: Double? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // A JSON null weight throws unexpectedNull rather than defaulting to zero.
        1 -> weight = weightAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weight", "weight",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields are required, so an object like {"name":"a"} fails here with missingProperty for
    // weight.
    return OracleService.BrimeDex.Experiment.Segment(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        weight = weight ?: throw Util.missingProperty("weight", "weight", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value: OracleService.BrimeDex.Experiment.Segment?) {
    // Null input is refused instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("weight")
    weightAdapter.toJson(writer, value.weight)
    writer.endObject()
  }

  public override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("OracleService.BrimeDex.Experiment.Segment")
      append(')') }
}
