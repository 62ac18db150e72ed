/*
 * Reads and writes OracleExperiment.Segment as a JSON object with name and weight keys. fromJson
 * gathers both fields while skipping unknown keys, then builds the Segment, throwing if either key
 * is missing or holds null. toJson writes both keys in a fixed order and throws on a null value
 * instead of writing JSON null.
 */
package com.dormevan.experiments.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OracleExperiment_SegmentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OracleExperiment.Segment>() {
  /**
   * selectName returns the index into this list, 0 for name and 1 for weight, or -1 for any other
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "weight")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "weight")

  public override fun fromJson(reader: JsonReader): OracleExperiment.Segment {
    var name: String? = null
    var weight: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> weight = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weight",
            "weight", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that appears twice keeps its last value, and a key never seen leaves its local null,
    // which missingProperty turns into an exception.
    return OracleExperiment.Segment(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        weight = weight ?: throw Util.missingProperty("weight", "weight", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: OracleExperiment.Segment?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("weight")
    doubleAdapter.toJson(writer, value_.weight)
    writer.endObject()
  }

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("OracleExperiment.Segment").append(')') }
}
