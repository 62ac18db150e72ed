/*
 * Reads and writes a Severity rule as a JSON object whose only recognized key, "value", holds an
 * array of entries pairing a name with a flag. The reader visits each key, decodes the array with
 * a list adapter that Moshi builds for NamedEntry, and confirms after endObject that the key
 * appeared before constructing the rule. The writer emits the same single-key object.
 */
package com.dormevan.spidersense.domain.network.entities.sampling

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SamplingRuleEntity_SeverityJsonAdapter(moshi: Moshi) : JsonAdapter<SamplingRuleEntity.Severity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val listAdapter: JsonAdapter<List<SamplingRuleEntity.NamedEntry>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SamplingRuleEntity.NamedEntry::class.java), emptySet(), "value")

  override fun fromJson(reader: JsonReader): SamplingRuleEntity.Severity {
    var value__: List<SamplingRuleEntity.NamedEntry>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys other than "value" return -1 and are skipped with their values, so extra fields do
      // not break parsing. If "value" occurs twice, the last array wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          value__ = listAdapter.fromJson(reader)
          // A null array is rejected here. An empty array passes and gives Severity(emptyList()).
          if (value__ == null) {
            throw Util.unexpectedNull("value__", "value", reader)
          }
        }
      }
    }
    reader.endObject()
    // This is reached only if the loop never matched "value", for example for {"level":2}.
    if (value__ == null) {
      throw Util.missingProperty("value__", "value", reader)
    }
    return SamplingRuleEntity.Severity(
        value = value__
    )
  }

  /**
   * Writing a null Severity throws. The message names the nullSafe() wrapper for cases where null
   * must be written.
   */
  override fun toJson(writer: JsonWriter, value: SamplingRuleEntity.Severity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    listAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SamplingRuleEntity.Severity)"
}
