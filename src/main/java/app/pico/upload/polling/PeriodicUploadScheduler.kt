/*
 * Wires the upload pass into a repeating task. PeriodicDaemonTask performs a single load, upload
 * and save pass. RepeatTask reruns it, taking delays from the given UploadDelayProvider and
 * dispatchers from DispatcherProvider. Each Repeat outcome the pass returns is an UploadOutcome,
 * the input type of that delay provider.
 */
package app.pico.upload.polling

import app.concurrency.DispatcherProvider
import app.concurrency.Repeater
import app.sdk.core.concurrency.repeat.RepeatTask
import app.upload.contract.gateway.PicoEventRepository
import app.network.PicoNetwork
import app.sdk.pico.upload.network.mapping.adapter.PicoEventAdapter
import app.upload.scheduler.UploadDelayProvider
import app.upload.scheduler.UploadScheduler

internal class PeriodicUploadScheduler(
    picoEventRetriever: PicoEventRepository,
    picoEventAdapter: PicoEventAdapter,
    picoEventUploader: PicoNetwork,
    picoUploadDelayProvider: UploadDelayProvider,
    timestampProvider: () -> Double,
    dispatcherProvider: DispatcherProvider
) : UploadScheduler {

    /**
     * The constructor arguments are plain parameters, not properties, so after construction they
     * are reachable only through this repeater.
     */
    private val scheduler: Repeater = run {
        val uploadTask: Repeater.Producer<UploadDelayProvider.UploadOutcome> =
            PeriodicDaemonTask(
                picoEventRetriever = picoEventRetriever,
                timestampProvider = timestampProvider,
                picoEventUploader = picoEventUploader,
                picoEventAdapter = picoEventAdapter
            )
        RepeatTask(
            delayProvider = picoUploadDelayProvider,
            dispatcherProvider = dispatcherProvider,
            codeBlock = uploadTask
        )
    }

    /**
     * Building the scheduler only creates the repeater. Nothing runs until start.
     */
    override fun start() {
        scheduler.start()
    }
}
