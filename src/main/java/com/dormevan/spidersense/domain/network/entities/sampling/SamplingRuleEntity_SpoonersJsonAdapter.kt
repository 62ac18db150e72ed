/*
 * Turns a Spooners rule into a JSON object with one boolean key, "value", and back. Reading loops
 * over the object's keys, decodes "value" with a boolean adapter obtained from Moshi, skips
 * everything else, and checks after the object closes that the flag was found. Writing emits
 * exactly that key.
 */
package com.dormevan.spidersense.domain.network.entities.sampling

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SamplingRuleEntity_SpoonersJsonAdapter(moshi: Moshi) : JsonAdapter<SamplingRuleEntity.Spooners>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "value")

  override fun fromJson(reader: JsonReader): SamplingRuleEntity.Spooners {
    var value__: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Only "value" (index 0) is kept; other keys are discarded with their values. For
      // {"value":false,"v":true}, the result is Spooners(false).
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          value__ = booleanAdapter.fromJson(reader)
          // A JSON null for the flag fails here with the key named, instead of defaulting to
          // false.
          if (value__ == null) {
            throw Util.unexpectedNull("value__", "value", reader)
          }
        }
      }
    }
    reader.endObject()
    // A missing key is an error, not an implicit false: {} throws here.
    if (value__ == null) {
      throw Util.missingProperty("value__", "value", reader)
    }
    return SamplingRuleEntity.Spooners(
        value = value__
    )
  }

  /**
   * Because the flag is a non-null Boolean, the output is always one of two objects:
   * {"value":true} or {"value":false}.
   */
  override fun toJson(writer: JsonWriter, value: SamplingRuleEntity.Spooners?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    booleanAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SamplingRuleEntity.Spooners)"
}
