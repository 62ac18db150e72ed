/*
 * Non-backup counterpart of BackupStorageDefaults, which also declares version zero.
 */
package data.storage.internal.internalIds

interface NonBackupStorageDefaults : InternalIdStorage {
    companion object {
        const val VERSION = 0
    }
}
