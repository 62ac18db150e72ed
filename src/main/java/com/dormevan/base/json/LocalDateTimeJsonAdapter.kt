/*
 * Moshi adapter that stores a LocalDateTime as a JSON number of whole seconds since the epoch,
 * read and written at the UTC offset, with JSON null mapped to null in both directions.
 */
package com.dormevan.base.json

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.time.LocalDateTime
import java.time.ZoneOffset

class LocalDateTimeJsonAdapter : JsonAdapter<LocalDateTime>() {

    @FromJson
    override fun fromJson(reader: JsonReader): LocalDateTime? {
        if (reader.peek() === JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        val value = reader.nextLong()
        return LocalDateTime.ofEpochSecond(value, 0, ZoneOffset.UTC)
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: LocalDateTime?) {
        // Nanoseconds are dropped here, so 1970-01-02T00:00:00.7 writes 86400 and reads back
        // without the fraction.
        value?.toEpochSecond(ZoneOffset.UTC)?.let {
            writer.value(it)
        } ?: writer.nullValue()
    }
}
