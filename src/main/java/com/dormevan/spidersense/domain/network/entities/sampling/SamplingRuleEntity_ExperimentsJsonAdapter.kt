/*
 * Serializes an Experiments rule as a JSON object whose only known key, "value", maps to an array
 * of entries, each with a name and a flag. Parsing scans every key, hands the array to a
 * list-of-NamedEntry adapter obtained from Moshi at construction, and requires the key before
 * building the rule. Writing produces the same one-key object.
 */
package com.dormevan.spidersense.domain.network.entities.sampling

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SamplingRuleEntity_ExperimentsJsonAdapter(moshi: Moshi) : JsonAdapter<SamplingRuleEntity.Experiments>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val listAdapter: JsonAdapter<List<SamplingRuleEntity.NamedEntry>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SamplingRuleEntity.NamedEntry::class.java), emptySet(), "value")

  override fun fromJson(reader: JsonReader): SamplingRuleEntity.Experiments {
    var value__: List<SamplingRuleEntity.NamedEntry>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A result of 0 means the key is "value". A result of -1 means any other key, whose value is
      // skipped whole, even if it is a nested object or array. A later duplicate "value" replaces
      // an earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          value__ = listAdapter.fromJson(reader)
          // A present-but-null value, as in {"value":null}, fails immediately rather than
          // producing an empty list.
          if (value__ == null) {
            throw Util.unexpectedNull("value__", "value", reader)
          }
        }
      }
    }
    reader.endObject()
    // Absence is separate from null: {} gets past the loop and fails here with a missing-property
    // error.
    if (value__ == null) {
      throw Util.missingProperty("value__", "value", reader)
    }
    return SamplingRuleEntity.Experiments(
        value = value__
    )
  }

  /**
   * Null cannot be written by this adapter; callers with nullable values must wrap it as the
   * message states.
   */
  override fun toJson(writer: JsonWriter, value: SamplingRuleEntity.Experiments?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    listAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SamplingRuleEntity.Experiments)"
}
