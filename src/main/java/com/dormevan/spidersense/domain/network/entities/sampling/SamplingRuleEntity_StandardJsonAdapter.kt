/*
 * Converts SamplingRuleEntity.Standard to and from a JSON object that holds one boolean under the
 * key "value". Reading walks the object's names, skips unknown keys, and fails if "value" is null
 * or absent. Writing emits exactly that one key.
 */
package com.dormevan.spidersense.domain.network.entities.sampling

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SamplingRuleEntity_StandardJsonAdapter(moshi: Moshi) :
    JsonAdapter<SamplingRuleEntity.Standard>() {

    /**
     * selectName returns 0 for "value" and -1 for any other key, and the loop skips both the name
     * and the value of such a key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("value")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "value"
    )

    override fun fromJson(reader: JsonReader): SamplingRuleEntity.Standard {
        reader.beginObject()

        var value_: Boolean? = null

        while (reader.hasNext()) {
            val index = reader.selectName(options)

            if (index == -1) {
                reader.skipName()
                reader.skipValue()
            } else if (index == 0) {
                // An explicit JSON null throws here at once instead of leaving value_ unset, and a
                // repeated key overwrites the earlier value.
                val parsedValue = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "value__",
                    "value",
                    reader
                )

                value_ = parsedValue
            }
        }

        reader.endObject()

        // value_ is still null only when the key never appeared; for example, {} throws
        // missingProperty here.
        return SamplingRuleEntity.Standard(value_ ?: throw Util.missingProperty("value__", "value", reader))
    }

    override fun toJson(writer: JsonWriter, value_: SamplingRuleEntity.Standard?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        booleanAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("SamplingRuleEntity.Standard").append(')')
    }
}
