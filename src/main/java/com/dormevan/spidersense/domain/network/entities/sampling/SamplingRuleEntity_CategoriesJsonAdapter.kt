/*
 * Reads and writes a Categories rule as a JSON object with a single key, "value", which holds an
 * array of name/flag entries. fromJson loops over the keys and decodes the array through a list
 * adapter that Moshi assembles for NamedEntry. After endObject it checks that the key was seen,
 * and only then constructs the rule. toJson writes the object back with that one key.
 */
package com.dormevan.spidersense.domain.network.entities.sampling

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SamplingRuleEntity_CategoriesJsonAdapter(moshi: Moshi) : JsonAdapter<SamplingRuleEntity.Categories>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val listAdapter: JsonAdapter<List<SamplingRuleEntity.NamedEntry>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SamplingRuleEntity.NamedEntry::class.java), emptySet(), "value")

  override fun fromJson(reader: JsonReader): SamplingRuleEntity.Categories {
    var value__: List<SamplingRuleEntity.NamedEntry>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For {"value":[{"name":"a","value":true}],"x":5}, "x" is skipped and the result is
      // Categories([NamedEntry("a", true)]). A repeated "value" key keeps the last array.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          value__ = listAdapter.fromJson(reader)
          // A literal null array is rejected at once. An empty array is accepted and yields an
          // empty list.
          if (value__ == null) {
            throw Util.unexpectedNull("value__", "value", reader)
          }
        }
      }
    }
    reader.endObject()
    // The missing-key check runs after endObject, so keys may appear in any order and the whole
    // object is consumed before the failure is reported.
    if (value__ == null) {
      throw Util.missingProperty("value__", "value", reader)
    }
    return SamplingRuleEntity.Categories(
        value = value__
    )
  }

  /**
   * Output always has the form {"value":[...]}, with each entry written by the NamedEntry adapter
   * that Moshi supplies.
   */
  override fun toJson(writer: JsonWriter, value: SamplingRuleEntity.Categories?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    listAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SamplingRuleEntity.Categories)"
}
