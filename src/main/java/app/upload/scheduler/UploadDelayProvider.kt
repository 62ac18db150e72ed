/*
 * Delay strategy whose input is the outcome of one upload pass, as PeriodicDaemonTask reports it.
 */
package app.upload.scheduler

import app.util.DelayStrategy

interface UploadDelayProvider : DelayStrategy<UploadDelayProvider.UploadOutcome> {
    enum class UploadOutcome {
        SUCCESS,
        REPOSITORY_ERROR,
        NETWORK_ERROR
    }

    companion object {
        const val RETRY_DELAY = 0
    }
}
