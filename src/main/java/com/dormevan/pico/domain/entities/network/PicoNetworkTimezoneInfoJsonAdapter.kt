/*
 * Converts PicoNetworkTimezoneInfo to and from a JSON object with the keys seconds, name and
 * daylight_saving, all three required. Three Moshi adapters resolved in the constructor do the
 * value work. fromJson collects values into nullables while scanning keys in any order and checks
 * presence after the object closes. toJson writes the three keys in the same order as the Options
 * table.
 */
package com.dormevan.pico.domain.entities.network

/**
 * Adapter that converts [com.dormevan.pico.domain.entities.network.PicoNetworkTimezoneInfo]s to and from JSON.
 */
class PicoNetworkTimezoneInfoJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<com.dormevan.pico.domain.entities.network.PicoNetworkTimezoneInfo>() {
    /**
     * Index order here maps to branches 0, 1 and 2 in fromJson; daylight_saving is the JSON name
     * for the daylightSaving property.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("seconds", "name", "daylight_saving")

    /**
     * Reading through the Int adapter means a fractional offset such as 3600.5 is rejected instead
     * of truncated.
     */
    private val intAdapter: com.squareup.moshi.JsonAdapter<kotlin.Int> = moshi.adapter(Int::class.java, kotlin.collections.emptySet(), "seconds")

    private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "name")

    private val booleanAdapter: com.squareup.moshi.JsonAdapter<kotlin.Boolean> = moshi.adapter(Boolean::class.java, kotlin.collections.emptySet(), "daylightSaving")

    public override fun fromJson(reader: com.squareup.moshi.JsonReader): com.dormevan.pico.domain.entities.network.PicoNetworkTimezoneInfo {
        reader.beginObject()
        var seconds: kotlin.Int? = null
        var name: kotlin.String? = null
        var daylightSaving: kotlin.Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys, such as an "abbreviation" entry, are skipped name and value
                    // together so the loop stays on key boundaries.
                    reader.skipName()
                    reader.skipValue()
                }
                // A literal null fails here with an unexpected-null error; an absent key instead
                // fails later as a missing property.
                0 -> seconds = (intAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("seconds", "seconds", reader))
                1 -> name = (stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("name", "name", reader))
                2 -> daylightSaving = (booleanAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("daylightSaving", "daylight_saving", reader))
            }
        }
        // Presence checks follow the closing brace so keys may appear in any order; with two keys
        // absent, only the first in seconds, name, daylight_saving order is reported.
        reader.endObject()
        if (seconds == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("seconds", "seconds", reader)
        }
        if (name == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("name", "name", reader)
        }
        if (daylightSaving == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("daylightSaving", "daylight_saving", reader)
        }
        return com.dormevan.pico.domain.entities.network.PicoNetworkTimezoneInfo(
            seconds,
            name,
            daylightSaving
        )
    }

    public override fun toJson(writer: com.squareup.moshi.JsonWriter, value: com.dormevan.pico.domain.entities.network.PicoNetworkTimezoneInfo?) {
        // Passing null throws NullPointerException; wrap the adapter with nullSafe() to allow it.
        val nonNullValue = java.util.Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")!!
        writer.beginObject()
        writer.name("seconds")
        intAdapter.toJson(writer, nonNullValue.seconds)
        writer.name("name")
        stringAdapter.toJson(writer, nonNullValue.name)
        // The property daylightSaving is written under the snake-case name, so the output uses the
        // same key fromJson matches.
        writer.name("daylight_saving")
        booleanAdapter.toJson(writer, nonNullValue.daylightSaving)
        writer.endObject()
    }

    public override fun toString(): String {
        return "GeneratedJsonAdapter(PicoNetworkTimezoneInfo)"
    }
}
