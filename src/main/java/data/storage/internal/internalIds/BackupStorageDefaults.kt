/*
 * Marks backup id storage as InternalIdStorage, with a version constant of zero.
 */
package data.storage.internal.internalIds

interface BackupStorageDefaults : InternalIdStorage {
    companion object {
        const val VERSION = 0
    }
}
