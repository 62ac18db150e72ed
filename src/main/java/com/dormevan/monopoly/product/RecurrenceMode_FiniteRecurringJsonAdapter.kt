/*
 * Converts RecurrenceMode.FiniteRecurring to and from a one-key JSON object such as
 * {"billingCycleCount": 3}. It skips any other keys when reading and rejects a null or absent
 * count.
 */
package com.dormevan.monopoly.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RecurrenceMode_FiniteRecurringJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecurrenceMode.FiniteRecurring>() {
    private val options: JsonReader.Options = JsonReader.Options.of("billingCycleCount")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet<Annotation>(), "billingCycleCount")

    public override fun fromJson(reader: JsonReader): RecurrenceMode.FiniteRecurring {
        var billingCycleCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> billingCycleCount = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("billingCycleCount", "billingCycleCount", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object such as {} throws missingProperty here; the count is not range-checked, so 0
        // or negative values pass through.
        return RecurrenceMode.FiniteRecurring(
            billingCycleCount =
                billingCycleCount
                    ?: throw Util.missingProperty("billingCycleCount",
                        "billingCycleCount", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: RecurrenceMode.FiniteRecurring?) {
        // Same null rule as the other adapters: wrap with nullSafe() to allow null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("billingCycleCount")
        intAdapter.toJson(writer, value.billingCycleCount)
        writer.endObject()
    }

    /**
     * 52 = 21 for the prefix + 30 for RecurrenceMode.FiniteRecurring + 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(52) {
            append("GeneratedJsonAdapter(").append("RecurrenceMode.FiniteRecurring").append(')')
        }
}
