package app.persistence.ids

import app.base.marker.BackupPersistence
import com.dormevan.concierge.domain.entities.Id
import kotlin.reflect.KClass

/**
 * Sealed subclasses of [Id.Predefined.Internal].
 */
internal val internalIds = Id.Predefined.Internal::class.sealedSubclasses

/**
 * Sealed subclasses of [Id.Predefined.External].
 */
internal val externalIds = Id.Predefined.External::class.sealedSubclasses

/**
 * Returns the persistence mode of this id class.
 */
internal fun KClass<out Id.Predefined.Internal>.persistenceModeOf(): BackupPersistence =
    when (this) {
        // This when compares classes, so a new sealed subclass still compiles and then throws at
        // runtime; each entry of internalIds needs its own branch here.
        Id.Predefined.Internal.BackupPersistentId::class -> BackupPersistence.BACKUP
        Id.Predefined.Internal.NonBackupPersistentId::class -> BackupPersistence.NON_BACKUP
        Id.Predefined.Internal.AndroidId::class -> BackupPersistence.NOT_PERSISTED

        // Any other subtype is not supported.
        else -> error("Unknown internal id: ${java.name}")
    }

/**
 * Whether this id is persisted or not.
 */
internal fun KClass<out Id.Predefined.Internal>.isPersisted(): Boolean =
    persistenceModeOf() != BackupPersistence.NOT_PERSISTED
