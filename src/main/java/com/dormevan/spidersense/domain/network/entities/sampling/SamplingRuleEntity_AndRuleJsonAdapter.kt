/*
 * Converts an AndRule to and from a JSON object whose one recognized key, "value", holds an array
 * of rules. Reading walks the object's keys, passes the array to a list adapter built from the
 * Moshi instance, and builds the rule only after the object closes. Writing emits the same single
 * key. Nested rules, including further AndRules, are read and written by whatever adapter that
 * Moshi instance resolves for SamplingRuleEntity.
 */
package com.dormevan.spidersense.domain.network.entities.sampling

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SamplingRuleEntity_AndRuleJsonAdapter(moshi: Moshi) : JsonAdapter<SamplingRuleEntity.AndRule>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  /**
   * This adapter is looked up once, when this adapter is constructed, and is reused for every read
   * and write.
   */
  private val listAdapter: JsonAdapter<List<SamplingRuleEntity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SamplingRuleEntity::class.java),
      emptySet(), "value")

  override fun fromJson(reader: JsonReader): SamplingRuleEntity.AndRule {
    var value__: List<SamplingRuleEntity>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is "value" and -1 is any other key; unknown keys are skipped along with their
      // values, so {"value":[],"note":"x"} still reads as AndRule(emptyList()). If "value" appears
      // twice, the later list overwrites the earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          value__ = listAdapter.fromJson(reader)
          // An explicit null, as in {"value":null}, fails here, naming the JSON key.
          if (value__ == null) {
            throw Util.unexpectedNull("value__", "value", reader)
          }
        }
      }
    }
    reader.endObject()
    // This is reached when the object never had a "value" key, for example {}.
    if (value__ == null) {
      throw Util.missingProperty("value__", "value", reader)
    }
    return SamplingRuleEntity.AndRule(
        value = value__
    )
  }

  override fun toJson(writer: JsonWriter, value: SamplingRuleEntity.AndRule?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    listAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SamplingRuleEntity.AndRule)"
}
