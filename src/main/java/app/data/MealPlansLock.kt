/*
 * A single process-wide Mutex, held as one shared object.
 */
package app.data

import kotlinx.coroutines.sync.Mutex

object MealPlansLock {
    val mutex: Mutex = Mutex()
}
