package app.base.marker

/**
 * How an id is persisted.
 */
internal enum class BackupPersistence { BACKUP, NON_BACKUP, NOT_PERSISTED }
