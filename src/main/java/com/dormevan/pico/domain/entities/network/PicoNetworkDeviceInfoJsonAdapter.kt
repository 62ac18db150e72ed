/*
 * Reads and writes PicoNetworkDeviceInfo as a JSON object for Moshi. fromJson matches each key
 * against a fixed options table and keeps values in nullable locals. It builds the object only
 * once the whole JSON object is read, so keys may come in any order. toJson writes the three keys
 * in a fixed order.
 */
package com.dormevan.pico.domain.entities.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST")
internal class PicoNetworkDeviceInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PicoNetworkDeviceInfo>() {
    /**
     * The order of names here sets the indices that selectName returns: 0 is android_version, 1 is
     * screen_size and 2 is platform.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("android_version", "screen_size", "platform")

    /**
     * Shared by both String properties, androidVersion and platform.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "androidVersion")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "screenSize")

    override fun fromJson(reader: JsonReader): PicoNetworkDeviceInfo {
        reader.beginObject()

        // Null means the key has not been seen yet; a repeated key overwrites the earlier value.
        var androidVersion: String? = null
        var screenSize: Double? = null
        var platform: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    androidVersion =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("androidVersion", "android_version", reader)
                }
                1 -> {
                    screenSize =
                        doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("screenSize", "screen_size", reader)
                }
                2 -> {
                    platform =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("platform", "platform", reader)
                }
                -1 -> {
                    // Unknown keys, for which selectName returns -1, are skipped along with their
                    // values instead of causing an error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // A key that never appeared throws JsonDataException through missingProperty, while an
        // explicit JSON null was already rejected by unexpectedNull above.
        return PicoNetworkDeviceInfo(
            androidVersion = androidVersion ?: throw Util.missingProperty("androidVersion", "android_version", reader),
            screenSize = screenSize ?: throw Util.missingProperty("screenSize", "screen_size", reader),
            platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PicoNetworkDeviceInfo?,
    ) {
        // Null input is refused; callers that need to write nulls wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("android_version")
        stringAdapter.toJson(writer, value.androidVersion)
        writer.name("screen_size")
        doubleAdapter.toJson(writer, value.screenSize)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PicoNetworkDeviceInfo)"

}
