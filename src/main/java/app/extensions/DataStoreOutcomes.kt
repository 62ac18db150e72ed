package app.extensions

import androidx.datastore.core.DataStore
import app.base.marker.StorageError
import app.result.Outcome
import com.google.protobuf.GeneratedMessageLite
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

// The Outcome and DataStore helpers of DataStoreUtils.kt that the id storage uses, kept apart from
// that file's UI and analytics helpers so that they build on their own.

fun <E, V> Outcome<E, V>.valueOrNull(): V? {
    return when (this) {
        is Outcome.Success -> this.value
        is Outcome.Error -> null
    }
}

/**
 * Returns the stored value, or value when reading fails; value is not written to the store.
 */
suspend fun <T> DataStore<T>.emitSingle(value: T): T = data.catch { emit(value) }.first()

/**
 * Catches every Throwable, CancellationException included, so cancellation inside block comes back
 * as Outcome.Error instead of propagating.
 */
suspend fun <T> suspendEither(block: suspend () -> T): Outcome<Throwable, T> {
    return try {
        Outcome.Success(block.invoke())
    } catch (e: Throwable) {
        // The Throwable itself is kept as the error, so safeRead and safeWrite can wrap it with
        // its message.
        Outcome.Error(e)
    }
}

/**
 * Safely wrap suspending [block] to perform a storage operation and wrap any [Throwable] inside [StorageError].
 */
suspend fun safeWrite(
    severity: StorageError.Severity,
    category: StorageError.Category,
    block: suspend () -> Unit
): Outcome<StorageError, Unit> = when (val result = suspendEither(block)) {
    is Outcome.Error -> Outcome.Error(
        StorageError(
            severity,
            category,
            StorageError.Type.IO,
            result.error.message,
            result.error
        )
    )
    is Outcome.Success -> result
}

/**
 * Safely wrap suspending [block] to perform a storage operation and wrap any [Throwable] inside [StorageError].
 */
suspend fun <T> safeRead(
    severity: StorageError.Severity,
    category: StorageError.Category,
    block: suspend () -> T
): Outcome<StorageError, T> = when (val result = suspendEither(block)) {
    is Outcome.Error -> Outcome.Error(
        StorageError(
            severity,
            category,
            StorageError.Type.IO,
            result.error.message,
            result.error
        )
    )
    is Outcome.Success -> result
}

/**
 * updateData applies the action to the current message and writes the result atomically. An
 * exception in the action leaves the stored data unchanged.
 */
suspend fun <S : GeneratedMessageLite.Builder<T, S>, T : GeneratedMessageLite<T, S>> DataStore<T>.updateDataStore(
    action: S.() -> Unit
) {
    updateData { it.applyUpdate(action) }
}

/**
 * Protobuf lite messages are immutable, so the update copies into a builder and builds a new
 * message.
 */
fun <S : GeneratedMessageLite.Builder<T, S>, T : GeneratedMessageLite<T, S>> T.applyUpdate(action: S.() -> Unit): T {
    val newBuilder = toBuilder()
    newBuilder.action()
    return newBuilder.build()
}

/**
 * From a given list of [Outcome], return the first entry that is an [Outcome.Error] or
 * return [Unit] wrapped in [Outcome.Success] if there is none.
 */
fun <E, V> Collection<Outcome<E, V>>.combineEithers(): Outcome<E, Unit> {
    // An empty collection gives Success; success values are discarded.
    for (outcome in this) {
        // [Success, Error(a), Error(b)] returns Error(a); later entries are not looked at.
        if (outcome is Outcome.Error) {
            return Outcome.Error(outcome.error)
        }
    }
    return Outcome.Success(Unit)
}
