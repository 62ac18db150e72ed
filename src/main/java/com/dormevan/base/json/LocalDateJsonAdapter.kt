/*
 * Moshi adapter that stores a LocalDate as a JSON number counting days since 1970-01-01, with JSON
 * null mapped to null in both directions.
 */
package com.dormevan.base.json

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.time.LocalDate

class LocalDateJsonAdapter : JsonAdapter<LocalDate>() {

    @FromJson
    override fun fromJson(reader: JsonReader): LocalDate? {
        if (reader.peek() === JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        // The count is negative for dates before the epoch; for example 19 reads as 1970-01-20.
        val value = reader.nextLong()
        return LocalDate.ofEpochDay(value)
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: LocalDate?) {
        value?.toEpochDay()?.let {
            writer.value(it)
        } ?: writer.nullValue()
    }
}
