package app.task.repeat

import app.concurrency.DispatcherProvider
import app.concurrency.SuspendSupplier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Runs the task once at a time; concurrent callers wait for the same running job.
internal class RepeatableTaskImpl<T : Any>(
    dispatcherProvider: DispatcherProvider,
    private val runnable: suspend () -> T
) : SuspendSupplier<T> {
    /**
     * Null while no run is in flight; read and written only under the mutex.
     */
    private var currentJob: Deferred<T>? = null
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.dispatcher())
    private val mutex = Mutex()
    override suspend fun startOrWaitForResult(): T {
        val job = mutex.withLock {
            currentJob ?: scope.async {
                // Clears the slot when the run ends, whether it succeeds or fails, so the next caller
                // starts a fresh run.
                try {
                    runnable.invoke()
                } finally {
                    mutex.withLock { currentJob = null }
                }
            }.also { currentJob = it }
        }
        // Awaited outside the lock so other callers can join the same job meanwhile.
        return job.await()
    }

}
