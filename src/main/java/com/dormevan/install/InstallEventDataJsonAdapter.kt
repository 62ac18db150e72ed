/*
 * Converts InstallEventData to and from a JSON object. Reading matches each key against a fixed
 * name table by index and parses its value with one of four delegate adapters obtained from Moshi
 * at construction. Results wait in nullable locals, and required fields are checked only after the
 * object closes. Writing emits all six keys in a fixed order through the same delegates.
 */
package com.dormevan.install

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.base.marker.ContentOrigin

internal class InstallEventDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InstallEventData>() {
    /**
     * The when branches in fromJson depend on this order: index 0 is installed_before_pico and
     * index 5 is old_bundle_version, so moving a name here would route its value into the wrong
     * field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("installed_before_pico",
            "backup_persistent_id_status", "non_backup_persistent_id_status", "new_app_version",
            "old_app_version", "old_bundle_version")

    private val installedBeforePicoAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "installedBeforePico")

    /**
     * Also reused for the non-backup status, since both fields share the ContentOrigin type.
     */
    private val backupPersistentIdStatusAdapter: JsonAdapter<ContentOrigin> =
            moshi.adapter(ContentOrigin::class.java, emptySet(),
            "backupPersistentIdStatus")

    private val newAppVersionAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "newAppVersion")

    /**
     * Declared nullable and used for both old_app_version and old_bundle_version, since both are
     * optional strings.
     */
    private val oldAppVersionAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "oldAppVersion")

    override fun fromJson(reader: JsonReader): InstallEventData {
        // Each local starts null, so after the loop a null means the key never arrived; a repeated
        // key simply overwrites the earlier value.
        var installedBeforePico: Boolean? = null
        var backupPersistentIdStatus: ContentOrigin? = null
        var nonBackupPersistentIdStatus: ContentOrigin? = null
        var newAppVersion: String? = null
        var oldAppVersion: String? = null
        var oldBundleVersion: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key fails here with unexpectedNull, whereas
                // an absent key fails only after the loop with missingProperty.
                0 -> installedBeforePico =
                    installedBeforePicoAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("installedBeforePico",
                            "installed_before_pico", reader)
                1 -> backupPersistentIdStatus = backupPersistentIdStatusAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("backupPersistentIdStatus",
                        "backup_persistent_id_status", reader)
                2 -> nonBackupPersistentIdStatus = backupPersistentIdStatusAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("nonBackupPersistentIdStatus",
                                "non_backup_persistent_id_status", reader)
                3 -> newAppVersion = newAppVersionAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("newAppVersion", "new_app_version", reader)
                // Both optional versions keep a JSON null as null instead of failing.
                4 -> oldAppVersion = oldAppVersionAdapter.fromJson(reader)
                5 -> oldBundleVersion = oldAppVersionAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well leaves the reader at the next name, which
                    // selectName expects on the following iteration.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in parameter order, so the first absent one is reported; an
        // object with only installed_before_pico and new_app_version fails on
        // backupPersistentIdStatus, while a missing old_app_version just yields null.
        return InstallEventData(
            installedBeforePico = installedBeforePico ?: throw
                    Util.missingProperty("installedBeforePico", "installed_before_pico", reader),
            backupPersistentIdStatus = backupPersistentIdStatus ?: throw
                    Util.missingProperty(
                    "backupPersistentIdStatus",
                    "backup_persistent_id_status",
                    reader),
            nonBackupPersistentIdStatus = nonBackupPersistentIdStatus ?: throw
                    Util.missingProperty("nonBackupPersistentIdStatus",
                    "non_backup_persistent_id_status", reader),
            newAppVersion = newAppVersion ?: throw
                    Util.missingProperty("newAppVersion", "new_app_version", reader),
            oldAppVersion = oldAppVersion,
            oldBundleVersion = oldBundleVersion
        )
    }

    override fun toJson(writer: JsonWriter, value: InstallEventData?) {
        // A null value is rejected instead of being written as JSON null; writing nullable values
        // needs the adapter wrapped with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        // The name of every key is passed to the writer on each call, including the two optional
        // versions when their value is null.
        writer.beginObject()
        writer.name("installed_before_pico")
        installedBeforePicoAdapter.toJson(writer, value.installedBeforePico)
        writer.name("backup_persistent_id_status")
        backupPersistentIdStatusAdapter.toJson(writer, value.backupPersistentIdStatus)
        writer.name("non_backup_persistent_id_status")
        backupPersistentIdStatusAdapter.toJson(writer, value.nonBackupPersistentIdStatus)
        writer.name("new_app_version")
        newAppVersionAdapter.toJson(writer, value.newAppVersion)
        writer.name("old_app_version")
        oldAppVersionAdapter.toJson(writer, value.oldAppVersion)
        writer.name("old_bundle_version")
        oldAppVersionAdapter.toJson(writer, value.oldBundleVersion)
        writer.endObject()
    }

    /**
     * Capacity 38 equals the final length: 21 characters of prefix, 16 for InstallEventData and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("InstallEventData").append(')')
    }
}
