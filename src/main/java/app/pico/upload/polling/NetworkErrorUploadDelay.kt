/*
 * Picks the wait before the next upload pass. Success and repository errors reset the inner
 * strategy and return the fixed delayMillis, for example 5000 for a delayMillis of 5000. Network
 * errors are passed to the inner strategy instead, so its state spans only a run of network
 * errors.
 */
package app.pico.upload.polling

import app.util.DelayStrategy
import app.upload.scheduler.UploadDelayProvider

internal class NetworkErrorUploadDelay(
    private val delayMillis: Long,
    private val networkErrorUploadDelayProvider: DelayStrategy<Unit>
) : UploadDelayProvider {

    override fun reset() {
        networkErrorUploadDelayProvider.reset()
    }

    override fun getDelay(delayConditioner: UploadDelayProvider.UploadOutcome): Long {
        return when (delayConditioner) {
            UploadDelayProvider.UploadOutcome.SUCCESS -> {
                networkErrorUploadDelayProvider.reset()
                delayMillis
            }
            UploadDelayProvider.UploadOutcome.REPOSITORY_ERROR -> {
                networkErrorUploadDelayProvider.reset()
                delayMillis
            }
            UploadDelayProvider.UploadOutcome.NETWORK_ERROR -> {
                // Consecutive network errors reach the inner strategy with no reset between them.
                networkErrorUploadDelayProvider.getDelay(Unit)
            }
        }
    }
}
