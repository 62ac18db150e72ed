/*
 * Converts NotificationSettings to and from a JSON object holding four boolean flags and one
 * LocalTime. Reading matches each key against a fixed name table and sends the value to the
 * boolean or LocalTime adapter. Each value is held in a nullable local, and the object is built
 * only after the closing brace, once all five keys have been seen. Writing emits the same five
 * keys in a fixed order through the same two adapters, so toJson output reads back through
 * fromJson.
 */
package com.dormevan.thirtydayfitness.logic.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.LocalTime
import java.util.Objects

class NotificationSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationSettings>() {
    /**
     * A name's position in this table is the index that selectName returns, so the when branches
     * in fromJson depend on this order. Reordering or inserting a name changes which field each
     * branch fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "areNotificationsEnabled",
        "areChallengeNotificationsEnabled",
        "areFitnessPlanNotificationsEnabled",
        "areMealPlanNotificationsEnabled",
        "notificationLocalTime"
    )
    /**
     * This one adapter for primitive boolean is shared by all four flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        java.lang.Boolean.TYPE,
        emptySet(),
        "areNotificationsEnabled"
    )
    private val localTimeAdapter: JsonAdapter<LocalTime> =
        moshi.adapter(LocalTime::class.java, emptySet(), "notificationLocalTime")

    /**
     * Keys may arrive in any order, and each read overwrites its local, so a key repeated in the
     * input keeps its last value.
     */
    override fun fromJson(reader: JsonReader): NotificationSettings {
        var areNotificationsEnabled: Boolean? = null
        var areChallengeNotificationsEnabled: Boolean? = null
        var areFitnessPlanNotificationsEnabled: Boolean? = null
        var areMealPlanNotificationsEnabled: Boolean? = null
        var notificationLocalTime: LocalTime? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options. That key and its whole value,
            // including any nested object or array, are skipped, so extra fields in the input
            // don't fail the read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a listed key is rejected with an exception naming that
                // key; it is not treated as absent.
                0 -> areNotificationsEnabled =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "areNotificationsEnabled",
                        "areNotificationsEnabled", reader
                    )
                1 -> areChallengeNotificationsEnabled =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "areChallengeNotificationsEnabled",
                        "areChallengeNotificationsEnabled", reader
                    )
                2 -> areFitnessPlanNotificationsEnabled =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "areFitnessPlanNotificationsEnabled",
                        "areFitnessPlanNotificationsEnabled", reader
                    )
                3 -> areMealPlanNotificationsEnabled =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "areMealPlanNotificationsEnabled",
                        "areMealPlanNotificationsEnabled", reader
                    )
                4 -> notificationLocalTime =
                    localTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "notificationLocalTime",
                        "notificationLocalTime", reader
                    )
            }
        }
        // Presence is checked only after endObject. A key never seen leaves its local null, and
        // the first such field, in argument order, throws. For example, an object with only the
        // four flags fails on notificationLocalTime.
        reader.endObject()
        return NotificationSettings(
            areNotificationsEnabled = areNotificationsEnabled ?: throw Util.missingProperty(
                "areNotificationsEnabled",
                "areNotificationsEnabled", reader
            ),
            areChallengeNotificationsEnabled = areChallengeNotificationsEnabled ?: throw Util.missingProperty(
                "areChallengeNotificationsEnabled",
                "areChallengeNotificationsEnabled", reader
            ),
            areFitnessPlanNotificationsEnabled = areFitnessPlanNotificationsEnabled ?: throw Util.missingProperty(
                "areFitnessPlanNotificationsEnabled",
                "areFitnessPlanNotificationsEnabled", reader
            ),
            areMealPlanNotificationsEnabled = areMealPlanNotificationsEnabled ?: throw Util.missingProperty(
                "areMealPlanNotificationsEnabled",
                "areMealPlanNotificationsEnabled", reader
            ),
            notificationLocalTime = notificationLocalTime ?: throw Util.missingProperty(
                "notificationLocalTime",
                "notificationLocalTime", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: NotificationSettings?) {
        // A null value throws a NullPointerException carrying the nullSafe hint and does not write
        // JSON null; callers that need null output must wrap this adapter.
        val value = Objects.requireNonNull(value_, "value was null! Wrap in .nullSafe() to write nullable values.")!!
        writer.beginObject()
        writer.name("areNotificationsEnabled")
        // Each flag is boxed before being handed to the shared adapter, whose type is the boxed
        // Boolean.
        booleanAdapter.toJson(writer,
            java.lang.Boolean.valueOf(
                value.areNotificationsEnabled
            )
        )
        writer.name("areChallengeNotificationsEnabled")
        booleanAdapter.toJson(writer,
            java.lang.Boolean.valueOf(
                value.areChallengeNotificationsEnabled
            )
        )
        writer.name("areFitnessPlanNotificationsEnabled")
        booleanAdapter.toJson(writer,
            java.lang.Boolean.valueOf(
                value.areFitnessPlanNotificationsEnabled
            )
        )
        writer.name("areMealPlanNotificationsEnabled")
        booleanAdapter.toJson(writer,
            java.lang.Boolean.valueOf(
                value.areMealPlanNotificationsEnabled
            )
        )
        writer.name("notificationLocalTime")
        localTimeAdapter.toJson(writer, value.notificationLocalTime)
        writer.endObject()
    }

    /**
     * This label is what appears when the adapter itself is printed or logged.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(NotificationSettings)"
    }
}
