package com.dormevan.concierge.domain.entities

import app.base.marker.ContentOrigin

/**
 * An identifier of this user or device, as a name and a value ("backup_persistent_id: 1f0c...").
 * Predefined ids are the ones the id client knows itself: internal ids it creates or reads from the
 * device, external ids that come from outside SDKs. Custom ids come from registered providers
 * (Adjust adid, push token, ...).
 */
sealed class Id {
    /**
     * name is a fixed label for each predefined subtype and free text for CustomId; value is the
     * id itself.
     */
    abstract val name: String
    abstract val value: String

    data class CustomId(override val name: String, override val value: String) : Id()

    /**
     * Sealed, so a `when` over Id covers CustomId, the three Internal ids and AAID. A new subtype
     * breaks exhaustive `when`s until it is handled.
     */
    sealed class Predefined : Id() {

        sealed class Internal : Predefined() {
            /**
             * Kept in filesDir, so Android backup carries it to a reinstall or a new device.
             */
            data class BackupPersistentId(
                override val value: String,
                val origin: ContentOrigin,
            ) : Internal() {
                /**
                 * name is a getter, not a constructor property, so the data class leaves it out of
                 * equals, hashCode, copy and toString.
                 */
                override val name: String get() = "backup_persistent_id"
            }

            /**
             * Kept in noBackupFilesDir: it stays with this installation.
             */
            data class NonBackupPersistentId(
                override val value: String,
                val origin: ContentOrigin,
            ) : Internal() {
                override val name: String get() = "non_backup_persistent_id"
            }

            /**
             * Settings.Secure.ANDROID_ID; read from the device, never stored.
             */
            data class AndroidId(override val value: String) : Internal() {
                override val name: String get() = "android_id"
            }
        }

        sealed class External : Predefined() {
            /**
             * The advertising id, valid until expirationTimestamp (epoch milliseconds).
             */
            data class AAID(
                override val value: String,
                val expirationTimestamp: Long,
            ) : External() {
                /**
                 * expirationTimestamp takes part in equality, so the same value with a new expiry
                 * is a different AAID.
                 */
                override val name: String get() = "aaid"
            }
        }
    }
}
