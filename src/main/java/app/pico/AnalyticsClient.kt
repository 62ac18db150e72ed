package app.pico

import app.concurrency.DispatcherProvider
import app.data.event.repository.PicoEventRepositoryImpl
import app.result.Outcome
import app.upload.scheduler.UploadScheduler
import com.dormevan.pico.domain.entities.PicoEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The Pico client: events tracked here (trackEvent, trackDebugEvent and trackUserAction in
 * app/extensions/AnalyticsEvents.kt) are stored in the pico_events table and uploaded later by the
 * upload scheduler, which drains the store and stops when it is empty; each stored event starts it
 * again.
 */
class AnalyticsClient internal constructor(
    private val eventStore: PicoEventRepositoryImpl,
    private val uploadScheduler: UploadScheduler,
    dispatcherProvider: DispatcherProvider,
) {
    /**
     * SupervisorJob: one failed store job does not cancel the scope or later tracking.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.io())

    /**
     * Stores the event off the caller's thread, then wakes the uploader; a failed write is only
     * logged, so tracking never throws into the app.
     */
    internal fun track(event: PicoEvent) {
        scope.launch {
            // The scheduler starts only after the row is written, so the uploader never wakes
            // before its event is stored.
            when (val stored = eventStore.addEvent(event)) {
                is Outcome.Success -> uploadScheduler.start()
                is Outcome.Error -> Timber.e(stored.error.cause, "Pico event ${event.type} not stored")
            }
        }
    }
}
