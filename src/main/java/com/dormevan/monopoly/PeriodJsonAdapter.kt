/*
 * Converts a Period to and from a JSON object with the keys "value" and "timeUnit". Each field
 * goes through an adapter that Moshi supplies at construction. Reading fills two local nullables
 * while walking the object and builds the Period once the object ends. It throws if either key is
 * absent or null. Writing emits both keys in a fixed order and rejects a null Period.
 */
package com.dormevan.monopoly

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import time.TimeUnit

class PeriodJsonAdapter(moshi: Moshi) : JsonAdapter<Period>() {

    /**
     * selectName returns a key's position in this list, so 0 means "value" and 1 means "timeUnit".
     * The when branches in fromJson depend on this order.
     */
    private val options = JsonReader.Options.of("value", "timeUnit")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "value")

    private val timeUnitAdapter: JsonAdapter<TimeUnit> =
        moshi.adapter(TimeUnit::class.java, emptySet(), "timeUnit")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Period {

        // Null here means the key has not been seen yet. A repeated key overwrites the earlier
        // value, so two "value" entries of 2 and then 5 keep 5.
        var value: Int? = null
        var timeUnit: TimeUnit? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value__", "value", reader)
                1 -> timeUnit = timeUnitAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timeUnit", "timeUnit", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and fails here through
        // Util.missingProperty. An explicit JSON null fails earlier, inside the loop.
        return Period(
            value = value ?: throw Util.missingProperty("value__", "value", reader),
            timeUnit = timeUnit
                ?: throw Util.missingProperty("timeUnit", "timeUnit", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Period?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written with value first and then timeUnit, whatever order they were
        // read in.
        writer.beginObject()
        writer.name("value")
        intAdapter.toJson(writer, value.value)
        writer.name("timeUnit")
        timeUnitAdapter.toJson(writer, value.timeUnit)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Period)"
}
