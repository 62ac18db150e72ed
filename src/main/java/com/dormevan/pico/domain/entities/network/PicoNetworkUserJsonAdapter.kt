/*
 * Maps PicoNetworkUser onto a JSON object with ids, info and additional_info, each required and
 * non-null. Two parameterized map adapters and an adapter for the nested info type are obtained
 * from Moshi once, at construction. fromJson fills nullable locals while scanning keys, skips
 * unrecognised ones and checks presence after the object closes. toJson emits the three keys in
 * table order. The nested info object is parsed entirely by its own adapter, so that adapter's
 * rules apply inside this one.
 */
package com.dormevan.pico.domain.entities.network

/**
 * Adapter that converts [com.dormevan.pico.domain.entities.network.PicoNetworkUser]s to and from JSON.
 */
class PicoNetworkUserJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<com.dormevan.pico.domain.entities.network.PicoNetworkUser>() {
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("ids", "info", "additional_info")

    /**
     * Built for MutableMap<String, String> so Moshi supplies its map adapter. Values go through
     * the String adapter, so a number value such as 5 arrives as the string "5", and a key
     * repeated inside the map makes Moshi's map adapter fail rather than keep one value.
     */
    private val idsAdapter: com.squareup.moshi.JsonAdapter<Map<String, String>> = moshi.adapter(com.squareup.moshi.Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java), kotlin.collections.emptySet(), "ids")

    private val infoAdapter: com.squareup.moshi.JsonAdapter<com.dormevan.pico.domain.entities.network.PicoNetworkBaseUserInfo> = moshi.adapter(com.dormevan.pico.domain.entities.network.PicoNetworkBaseUserInfo::class.java, kotlin.collections.emptySet(), "info")

    /**
     * Values are typed Any, so nested JSON decodes to Moshi's generic forms: {"age": 30} yields
     * 30.0 as a Double, objects become maps and arrays become lists.
     */
    private val additionalInfoAdapter: com.squareup.moshi.JsonAdapter<Map<String, Any>> = moshi.adapter(com.squareup.moshi.Types.newParameterizedType(MutableMap::class.java, String::class.java, Any::class.java), kotlin.collections.emptySet(), "additionalInfo")

    public override fun fromJson(reader: com.squareup.moshi.JsonReader): com.dormevan.pico.domain.entities.network.PicoNetworkUser {
        reader.beginObject()
        var ids: Map<String, String>? = null
        var info: com.dormevan.pico.domain.entities.network.PicoNetworkBaseUserInfo? = null
        var additionalInfo: Map<String, Any>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Keys outside the table, such as a stray "profile", are consumed with their
                    // values and ignored.
                    reader.skipValue()
                }
                // A null for any of the three keys is rejected at once, but an empty map still
                // passes: "ids": {} gives an empty map.
                0 -> ids = (idsAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("ids", "ids", reader))
                1 -> info = (infoAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("info", "info", reader))
                2 -> additionalInfo = (additionalInfoAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("additionalInfo", "additional_info", reader))
            }
        }
        // Closing the object before validating lets the keys come in any order; a repeated
        // top-level key keeps its last value.
        reader.endObject()
        // With several keys missing, only the first in ids, info, additional_info order is
        // reported.
        if (ids == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("ids", "ids", reader)
        }
        if (info == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("info", "info", reader)
        }
        if (additionalInfo == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("additionalInfo", "additional_info", reader)
        }
        return com.dormevan.pico.domain.entities.network.PicoNetworkUser(
            ids,
            info,
            additionalInfo
        )
    }

    public override fun toJson(writer: com.squareup.moshi.JsonWriter, value: com.dormevan.pico.domain.entities.network.PicoNetworkUser?) {
        // A null user throws NullPointerException; writing a nullable user needs nullSafe().
        val nonNullValue = java.util.Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")!!
        writer.beginObject()
        writer.name("ids")
        idsAdapter.toJson(writer, nonNullValue.ids)
        writer.name("info")
        infoAdapter.toJson(writer, nonNullValue.info)
        writer.name("additional_info")
        additionalInfoAdapter.toJson(writer, nonNullValue.additionalInfo)
        writer.endObject()
    }

    public override fun toString(): String {
        return "GeneratedJsonAdapter(PicoNetworkUser)"
    }
}
