/*
 * Polls stored events and uploads them in batches. A Repeater runs one block on the delays that
 * pollingDelayProvider gives. The block loads events, adapts each one against a single base
 * timestamp, and sends the batch through PicoNetwork. Every path through the block returns Repeat,
 * so polling goes on after start.
 */
package app.pico.upload.polling

import app.concurrency.DispatcherProvider
import app.concurrency.Repeater
import com.app.common.result.Outcome
import app.util.DelayStrategy
import app.upload.scheduler.UploadScheduler
import app.network.PicoNetwork
import com.app.pico.domain.network.adapter.event.PicoEventAdapter
import app.upload.contract.gateway.PicoEventRepository

class PollingPicoUploader(
    picoEventRetriever: PicoEventRepository,
    picoEventAdapter: PicoEventAdapter,
    picoEventUploader: PicoNetwork,
    pollingDelayProvider: DelayStrategy<Unit>,
    timestampProvider: () -> Double,
    dispatcherProvider: DispatcherProvider,
) : UploadScheduler {
    /**
     * Built at construction but idle until start is called; Unit serves as the repeat value, so no
     * state passes between passes.
     */
    private val daemon: Repeater<Unit> = Repeater(
        pollingDelayProvider,
        dispatcherProvider,
        object : Repeater.CodeBlock<Unit> {
            override suspend fun run(): Repeater.Result<Unit> {
                // A load error is not raised; the pass just ends and waits for the next delay.
                val picoEvents = when (val loaded = picoEventRetriever.loadEvents()) {
                    is Outcome.Error -> return Repeater.Result.Repeat(Unit)
                    is Outcome.Success -> loaded.value
                }
                // An empty load skips adapting and uploading, so no network call goes out without
                // events.
                if (picoEvents.isEmpty()) {
                    return Repeater.Result.Repeat(Unit)
                }

                // One timestamp is shared by the whole batch
                val baseTimestamp = timestampProvider()
                val networkEvents = picoEvents
                    .map { picoEvent ->
                        picoEventAdapter.adapt(
                            event = picoEvent,
                            baseTimestamp = baseTimestamp,
                        )
                    }

                when (val uploadResult = picoEventUploader.uploadEvents(networkEvents)) {
                    is Outcome.Error -> if (uploadResult.error is PicoNetwork.Result.Success) {
                        picoEventRetriever.saveEvents(events = picoEvents)
                    }
                    is Outcome.Success -> picoEventRetriever.saveEvents(events = picoEvents)
                }

                // Both upload outcomes reach here, so a failed upload never stops polling.
                return Repeater.Result.Repeat(Unit)
            }
        },
    )

    override fun start() {
        daemon.start()
    }
}
