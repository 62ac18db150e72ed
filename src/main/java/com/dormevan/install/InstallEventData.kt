/*
 * Holds one install record as JSON with snake_case keys: the flag, both ContentOrigin statuses and
 * the new version are required, while both old versions may be null.
 */
package com.dormevan.install

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.base.marker.ContentOrigin

@JsonClass(generateAdapter = true)
data class InstallEventData(
    @Json(name = "installed_before_pico") val installedBeforePico: Boolean,
    @Json(name = "backup_persistent_id_status") val backupPersistentIdStatus: ContentOrigin,
    @Json(name = "non_backup_persistent_id_status") val nonBackupPersistentIdStatus: ContentOrigin,
    @Json(name = "new_app_version") val newAppVersion: String,
    @Json(name = "old_app_version") val oldAppVersion: String?,
    @Json(name = "old_bundle_version") val oldBundleVersion: String?
)
