/*
 * Moshi adapter that writes a Locale as its BCP 47 language tag string, such as en-US, and parses
 * it back with Locale.forLanguageTag; JSON null maps to null in both directions.
 */
package com.dormevan.base.json

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.util.Locale

class LocaleJsonAdapter : JsonAdapter<Locale>() {

    @FromJson
    override fun fromJson(reader: JsonReader): Locale? {
        if (reader.peek() === JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        val value = reader.nextString()
        return Locale.forLanguageTag(value)
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: Locale?) {
        value?.let {
            writer.value(it.toLanguageTag())
        } ?: writer.nullValue()
    }
}
