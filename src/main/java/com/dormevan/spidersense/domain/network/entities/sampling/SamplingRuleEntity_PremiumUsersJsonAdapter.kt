/*
 * Maps a PremiumUsers rule to and from a JSON object whose single recognized key, "value", carries
 * a boolean. fromJson reads keys until the object ends, decodes the flag with a boolean adapter
 * taken from Moshi at construction, and only then checks that the key was found. toJson writes
 * back an object with just that key.
 */
package com.dormevan.spidersense.domain.network.entities.sampling

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SamplingRuleEntity_PremiumUsersJsonAdapter(moshi: Moshi) : JsonAdapter<SamplingRuleEntity.PremiumUsers>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "value")

  override fun fromJson(reader: JsonReader): SamplingRuleEntity.PremiumUsers {
    var value__: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For {"value":true,"extra":{}}, the "extra" key and its nested object are skipped, giving
      // PremiumUsers(true). A second "value" overrides the first.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          value__ = booleanAdapter.fromJson(reader)
          // This check turns a JSON null into a data error tied to the "value" key.
          if (value__ == null) {
            throw Util.unexpectedNull("value__", "value", reader)
          }
        }
      }
    }
    reader.endObject()
    // Without this check, the required Boolean constructor argument could not be supplied. An
    // object like {"other":1} ends up here.
    if (value__ == null) {
      throw Util.missingProperty("value__", "value", reader)
    }
    return SamplingRuleEntity.PremiumUsers(
        value = value__
    )
  }

  /**
   * The output is always {"value":true} or {"value":false}, because the flag is non-null.
   */
  override fun toJson(writer: JsonWriter, value: SamplingRuleEntity.PremiumUsers?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    booleanAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SamplingRuleEntity.PremiumUsers)"
}
