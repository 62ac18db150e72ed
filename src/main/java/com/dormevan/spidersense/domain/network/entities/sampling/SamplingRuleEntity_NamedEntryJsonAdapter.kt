/*
 * Converts a NamedEntry to and from a JSON object with two required keys: "name", a string, and
 * "value", a boolean. Reading matches each key against the options in any order, decodes it with
 * the string or boolean adapter obtained from Moshi, and keeps the result in a local. Once the
 * object closes, it checks that both keys were present before building the entry. Writing always
 * emits "name" first and "value" second. The list-based rule adapters use this shape for every
 * element they read or write.
 */
package com.dormevan.spidersense.domain.network.entities.sampling

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SamplingRuleEntity_NamedEntryJsonAdapter(moshi: Moshi) : JsonAdapter<SamplingRuleEntity.NamedEntry>() {
  /**
   * The order of the names here sets the indices that selectName returns below: 0 for "name", 1
   * for "value".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val valueAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "value")

  override fun fromJson(reader: JsonReader): SamplingRuleEntity.NamedEntry {
    var name: String? = null
    var value__: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in either order. For {"value":false,"name":"beta","id":3}, "id" is skipped
      // and the result is NamedEntry("beta", false). A repeated key keeps its last value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          name = nameAdapter.fromJson(reader)
          // An explicit {"name":null} fails here. An empty string is accepted as a name.
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        1 -> {
          value__ = valueAdapter.fromJson(reader)
          if (value__ == null) {
            throw Util.unexpectedNull("value__", "value", reader)
          }
        }
      }
    }
    reader.endObject()
    // Both keys are required, and name is checked first. So {} reports the missing name, while
    // {"name":"beta"} gets past that check and fails on the missing value.
    if (name == null) {
      throw Util.missingProperty("name", "name", reader)
    }
    if (value__ == null) {
      throw Util.missingProperty("value__", "value", reader)
    }
    return SamplingRuleEntity.NamedEntry(
        name = name,
        value = value__
    )
  }

  /**
   * The two keys are written in a fixed order, whatever order they had when read.
   */
  override fun toJson(writer: JsonWriter, value: SamplingRuleEntity.NamedEntry?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("value")
    valueAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SamplingRuleEntity.NamedEntry)"
}
