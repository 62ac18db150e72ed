/*
 * Moshi adapter that packs a LocalTime into one JSON number: hour, minute and second take a byte
 * each in the upper 32 bits, and the nanosecond fills the lower 32. JSON null maps to null both
 * ways.
 */
package com.dormevan.base.json

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.time.LocalTime

class LocalTimeJsonAdapter : JsonAdapter<LocalTime>() {
    @FromJson
    override fun fromJson(reader: JsonReader): LocalTime? {
        if (reader.peek() === JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        val value = reader.nextLong()
        val high = (value shr 32).toInt()
        val low = value.toInt()
        return LocalTime.of(
            (high shr 16).toByte().toInt(),
            (high shr 8).toByte().toInt(),
            high.toByte().toInt(),
            low
        )
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: LocalTime?) {
        value?.let {
            val hourMinute = (it.hour shl 16) + (it.minute shl 8)
            // For 10:30:15.5 the upper half is (10 shl 16)+(30 shl 8)+15 = 663055 and the lower
            // half is 500000000, which is below 2^31, so the reader's toInt gets it back
            // unchanged.
            writer.value(((hourMinute + it.second).toLong() shl 32) + it.nano)
        } ?: writer.nullValue()
    }
}
