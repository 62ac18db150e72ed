/*
 * Declares suspending storage for predefined external ids, addressed by their Kotlin class, where
 * each operation reports failure as a StorageError inside its Outcome.
 */
package app.externalids

import app.base.marker.StorageError
import app.result.Outcome
import com.dormevan.concierge.domain.entities.Id
import kotlin.reflect.KClass

internal interface ExternalIdStorage {

    /**
     * A successful null means no id of that class is currently stored.
     */
    suspend fun <T : Id.Predefined.External> getId(idClass: KClass<T>): Outcome<StorageError, T?>
    suspend fun setId(id: Id.Predefined.External): Outcome<StorageError, Unit>
    suspend fun <T : Id.Predefined.External>clearId(idClass: KClass<T>): Outcome<StorageError, Unit>

    companion object {
        internal const val DEFAULT_VALUE = 0
    }
}
