/*
 * Runs one upload pass. It loads stored events, adapts each one with a single timestamp, uploads
 * the batch and reports an outcome for the delay provider. It returns Done when nothing is stored.
 * A load error, or an upload error of type PicoNetwork.Result.Failure, returns Repeat before
 * saveEvents runs. Otherwise the loaded events go to saveEvents.
 */
package app.pico.upload.polling

import app.concurrency.Repeater
import app.result.Outcome
import app.upload.contract.gateway.PicoEventRepository
import app.network.PicoNetwork
import app.sdk.pico.upload.network.mapping.adapter.PicoEventAdapter
import app.upload.scheduler.UploadDelayProvider

internal class PeriodicDaemonTask(
    private val picoEventRetriever: PicoEventRepository,
    private val timestampProvider: () -> Double,
    private val picoEventUploader: PicoNetwork,
    private val picoEventAdapter: PicoEventAdapter
) : Repeater.Producer<UploadDelayProvider.UploadOutcome> {
    override suspend fun produce(): Repeater.Outcome<UploadDelayProvider.UploadOutcome> {
        val events = when(val result = picoEventRetriever.loadEvents()) {
            is Outcome.Success -> result.value
            is Outcome.Error -> {
                // A load error skips the upload and is reported as REPOSITORY_ERROR.
                return Repeater.Outcome.Repeat(UploadDelayProvider.UploadOutcome.REPOSITORY_ERROR)
            }
        }

        // An empty list ends with Done instead of Repeat, so no outcome is passed on.
        if (events.isEmpty()) {
            return Repeater.Outcome.Done
        }

        // One timestamp is shared by the whole batch.
        val timestamp = timestampProvider()
        val picoUploadRequest = events.map { event ->
            picoEventAdapter.adapt(event, timestamp)
        }
        val networkResult = picoEventUploader.uploadEvents(picoUploadRequest)
        // Other upload errors fall through and are handled like a success.
        if (networkResult is Outcome.Error &&
            networkResult.error is PicoNetwork.Result.Failure
        ) {
            // Returning here skips saveEvents for this batch.
            return Repeater.Outcome.Repeat(UploadDelayProvider.UploadOutcome.NETWORK_ERROR)
        }
        picoEventRetriever.saveEvents(events)
        return Repeater.Outcome.Repeat(UploadDelayProvider.UploadOutcome.SUCCESS)
    }
}
