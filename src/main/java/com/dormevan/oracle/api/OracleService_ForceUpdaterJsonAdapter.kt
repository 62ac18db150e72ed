/*
 * Converts OracleService.ForceUpdater to and from a JSON object with suggested_build_version,
 * suggested_update_frequency and action. fromJson reads each key that is present through its typed
 * adapter, refuses JSON nulls, and records in mask0 which of the three constructor parameters were
 * read. When all three are present it calls the constructor directly. Otherwise it passes the mask
 * to the defaults constructor, found by reflection on first need and cached in constructorRef, so
 * the class's own defaults fill the gaps. toJson writes all three keys in that order.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class OracleService_ForceUpdaterJsonAdapter(moshi: Moshi) : JsonAdapter<OracleService.ForceUpdater>() {
    /**
     * The position of each name here is the when branch in fromJson: 0 version, 1 frequency, 2
     * action.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("suggested_build_version", "suggested_update_frequency", "action")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet<Annotation>(), "suggestedVersion")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet<Annotation>(), "suggestedUpdateAlertFrequency")

    private val actionAdapter: JsonAdapter<OracleService.ForceUpdater.Action> =
        moshi.adapter(OracleService.ForceUpdater.Action::class.java, emptySet<Annotation>(), "action")

    @Volatile
    private var constructorRef: Constructor<OracleService.ForceUpdater>? = null

    override fun fromJson(reader: JsonReader): OracleService.ForceUpdater {
        // Bits 0, 1 and 2 stand for suggestedVersion, suggestedUpdateAlertFrequency and action.
        // Each read clears its bit, and the bits left set tell the defaults constructor which
        // parameters to default.
        var mask0 = -1
        var suggestedVersion: String? = null
        // Starts at 0.0 rather than null so it can still be passed as the primitive double of the
        // defaults constructor when the key is absent. Its bit then stays set, so the constructor
        // ignores this value.
        var suggestedUpdateAlertFrequency: Double? = 0.0
        var action: OracleService.ForceUpdater.Action? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    suggestedVersion =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "suggestedVersion",
                            "suggested_build_version",
                            reader
                        )
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    suggestedUpdateAlertFrequency =
                        doubleAdapter.fromJson(
                            reader
                        ) ?: throw Util.unexpectedNull(
                            "suggestedUpdateAlertFrequency",
                            "suggested_update_frequency",
                            reader
                        )
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    action = actionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        val result: OracleService.ForceUpdater
        // Clearing bits 0 to 2 of -1 leaves 0xFFFFFFF8, which is -8, so this branch runs only when
        // all three keys were read. For example, a missing action leaves mask0 at -4 and takes the
        // reflective path.
        if (mask0 == -8) {
            // All parameters are present. Invoke the constructor.
            result =
                OracleService.ForceUpdater(
                    suggestedVersion = suggestedVersion as String,
                    suggestedUpdateAlertFrequency = suggestedUpdateAlertFrequency!!,
                    action = action as OracleService.ForceUpdater.Action
                )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            var localConstructor: Constructor<OracleService.ForceUpdater>? = this.constructorRef
            if (localConstructor == null) {
                // The parameter list is the three fields, then the int mask, then the marker slot,
                // which is passed as null below.
                localConstructor = OracleService.ForceUpdater::class.java.getDeclaredConstructor(
                    String::class.java, Double::class.javaPrimitiveType, OracleService.ForceUpdater.Action::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            result =
                localConstructor!!.newInstance(
                    suggestedVersion, suggestedUpdateAlertFrequency, action,
                    mask0, null
                )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: OracleService.ForceUpdater?) {
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }

        writer.beginObject()
        writer.name("suggested_build_version")
        stringAdapter.toJson(writer, value.suggestedVersion)
        writer.name("suggested_update_frequency")
        doubleAdapter.toJson(writer, value.suggestedUpdateAlertFrequency)
        writer.name("action")
        actionAdapter.toJson(writer, value.action)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OracleService.ForceUpdater)"
    }
}
